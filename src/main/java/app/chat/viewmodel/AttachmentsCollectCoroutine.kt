package app.chat.viewmodel

import com.branelor.chat.ui.threadinfo.ThreadInfoFragment
import l3.MediaMenuState

suspend fun ThreadInfoFragment.collectAttachment(state: MediaMenuState) {
    // Each emitted state is handed to the adapter within the collecting coroutine.
    attachmentsAdapter.submitData(
        state
    )
}
