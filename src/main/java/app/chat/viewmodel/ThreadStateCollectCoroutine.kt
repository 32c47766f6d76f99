/*
 * Forwards each page-data emission from the view model into the attachments adapter.
 */
package app.chat.viewmodel

import com.branelor.chat.ui.threadinfo.ThreadInfoFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun ThreadInfoFragment.collectThreadState() {
    // `collectLatest` cancels the pending `submitData` call as soon as newer data arrives.
    viewModel.pagingData.collectLatest {
        collectAttachment(it)
    }
}
