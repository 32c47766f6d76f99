package app.branelor.support

import android.view.View
import androidx.viewbinding.ViewBinding
import app.chat.domain.ChatThread
import com.google.android.material.checkbox.MaterialCheckBox
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Kind-merged: a one-view row binding the code builds as (kind, root, second), the root being the
 * row's only view (kind 25 is the selection sheet's check-box choice, [checkBox]; other kinds are
 * rows of screens not yet in the build and use [second]); or, built with [find], the use case that
 * finds a chat thread by its id ([KIND_FIND_THREAD]); built over the schools' store, the use case that
 * sets the default school ([KIND_SET_DEFAULT_SCHOOL]); built over the notifications service, the
 * repository of the current school's notifications ([KIND_NOTIFICATIONS]).
 */
class FindChatThreadUseCase private constructor(
    @JvmField val kind: Int,
    private val rootView: View?,
    private val secondView: View?,
    private val find: (suspend (String) -> ChatThread?)?,
) : ViewBinding {
    constructor(kind: Int, rootView: View, second: View) : this(kind, rootView, second, null)

    constructor(find: suspend (String) -> ChatThread?) : this(KIND_FIND_THREAD, null, null, find)

    /** The emoji helper of an edit text: its root is [editText]. */
    constructor(editText: android.widget.EditText) : this(-1, editText, null, null)

    /** Finds a thread through the chat service, as the signed-in user sees it. */
    constructor(repository: repository2.ChatMessagesRepository) : this({ threadId ->
        (repository.getChatThread(threadId, repository.signedInUserId(), emptyList()) as? results.DataResult.Success<domain.ChatThread>)?.data?.let { thread ->
            ChatThread(
                id = thread.id,
                participants = thread.participants,
                lastMessageAt = thread.updatedAt,
                lastMessage = thread.lastMessage.content,
                unreadCount = thread.unreadCount,
                isArchived = thread.isArchived,
            )
        }
    })

    /** Sets the user's default school ([KIND_SET_DEFAULT_SCHOOL]), built over the schools' store. */
    constructor(schools: organization.SchoolsStore) : this(KIND_SET_DEFAULT_SCHOOL, null, null, null) {
        this.schools = schools
    }

    private var schools: organization.SchoolsStore? = null

    /** The current school's notifications ([KIND_NOTIFICATIONS]). */
    constructor(api: () -> notifications.data.NotificationsApi, schools: organization.SchoolsStore) : this(KIND_NOTIFICATIONS, null, null, null) {
        this.schools = schools
        notificationsApi = api
    }

    private var notificationsApi: (() -> notifications.data.NotificationsApi)? = null

    /** [limit] notifications of the current school (the first school while none is chosen) from [offset], in [locale]. */
    suspend fun notifications(offset: Int, limit: Int, locale: String): notifications.data.NotificationsPage {
        val store = schools!!
        val schoolId = store.currentSchoolId.value.takeIf { id -> store.schools.value.any { it.id == id } }
            ?: store.schools.value.firstOrNull()?.id ?: 0L
        return notificationsApi!!().getNotifications(schoolId, offset, limit, locale)
    }

    /** Makes school [schoolId] the default (current) one. */
    operator fun invoke(schoolId: Long) = schools!!.setCurrentSchool(schoolId)

    override fun getRoot(): View = rootView!!

    /** The row's only view, its root (the time-zone list's checked text). */
    val first: View get() = rootView!!

    val second: View get() = secondView!!

    /** The row as a check box (kind 25). */
    val checkBox: MaterialCheckBox get() = second as MaterialCheckBox

    /** The thread [threadId] as the chat service has it: one list with it, or none when it could not be had. */
    operator fun invoke(threadId: String): Flow<List<ChatThread>> = flow {
        find!!(threadId)?.let { emit(listOf(it)) }
    }

    companion object {
        const val KIND_FIND_THREAD = 1
        const val KIND_SET_DEFAULT_SCHOOL = 2
        const val KIND_NOTIFICATIONS = 3
    }
}
