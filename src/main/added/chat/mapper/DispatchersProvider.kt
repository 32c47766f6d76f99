package chat.mapper

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Hands out the coroutine dispatchers, so view models and repositories can be given others in
 * tests. It also builds chat thread titles. kind is the role number the callers pass (always 0).
 */
class DispatchersProvider(val kind: Int = 0) {

    val main: CoroutineDispatcher
        get() = Dispatchers.Main

    val io: CoroutineDispatcher
        get() = Dispatchers.IO

    fun getIO(): CoroutineDispatcher = Dispatchers.IO

    fun default(): CoroutineDispatcher = Dispatchers.Default

    /** A thread without a title of its own is named after its participants. */
    fun buildTitle(title: String, participantNames: String): String =
        title.ifBlank { participantNames }

    /**
     * The main screen's section a new sign-in session opens: a push message's thread or post
     * saved in [bundle] (chatThreadId: messages; announcementId: streams); null when signed out
     * or when nothing waits.
     */
    companion object {
        /** The main screen's section that shows [item]. */
        @JvmStatic
        fun sectionFromItem(mapper: DispatchersProvider, item: items.ItemType): app.main.ui.MainSection =
            app.main.ui.MainSection(item.id, item.name, null, item.type, item.category)
    }

    fun sectionFromSession(session: session.Session, bundle: android.os.Bundle?): app.main.ui.MainSection? = when {
        !session.isLoggedIn || bundle == null -> null
        bundle.getString("chatThreadId") != null -> app.main.ui.MainSection.MESSAGES
        bundle.getString("announcementId") != null -> app.main.ui.MainSection.STREAMS
        else -> null
    }
}
