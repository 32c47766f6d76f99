package callbacks

import com.branelor.chat.ui.threadinfo.ThreadInfoFragment

/** A screen's callback; [kind] 28: the thread info's attachment saved to a picked file marks its row done, or failed. */
class FragmentCallback(val kind: Int, private val fragment: Any) : (Boolean) -> Unit {
    override fun invoke(saved: Boolean) {
        val info = fragment as ThreadInfoFragment
        if (saved) info.attachmentsAdapter.notifySuccessByUrl(info.currentDownloadUrl)
        else info.attachmentsAdapter.notifyErrorByUrl(info.currentDownloadUrl)
    }
}
