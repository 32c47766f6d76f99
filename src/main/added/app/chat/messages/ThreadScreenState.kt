package app.chat.messages

import android.net.Uri
import kotlinx.coroutines.flow.StateFlow
import users.RoomsUser

/** An event the thread screen's dispatcher (ThreadEventDispatcher) acts on. */
abstract class ThreadAction {
    /** Asks to archive [thread]. */
    class Archive(val thread: com.branelor.chat.ui.models.ThreadUI) : ThreadAction()
}

/** The thread the user has open, and whether its screen shows; a push message about it need not be shown. */
class OpenThreadTracker {
    var openedThreadId: String = ""
        private set
    var isVisible: Boolean = false

    fun setOpenedThreadId(id: String) {
        openedThreadId = id
    }
}

/** The signed-in user's role as the screen reads it (null while signed out). */
class RoleEntries(val currentEntryState: StateFlow<RoleEntry?>)

data class RoleEntry(val userRole: String)

/** The signed-in user. */
class CurrentUser(val currentUser: StateFlow<RoomsUser>)

/** Fetches a file by its address and writes it where the user chose. */
fun interface FileDownloads {
    suspend fun save(url: String, destination: Uri)

    companion object {
        /** Before the object graph hands the view model its downloads: nothing is fetched. */
        val NONE = FileDownloads { _, _ -> }

        /** Saves through the chat's file downloads ([ThreadInfoRepository.download]). */
        fun over(repository: com.branelor.chat.provider.repository.ThreadInfoRepository) = FileDownloads { url, destination ->
            repository.download(url, destination)
        }
    }
}
