/*
 * Hands one page-data emission to the fragment's attachments adapter, suspending inside
 * `submitData` while that data is in use.
 */
package app.chat.viewmodel

import com.branelor.chat.ui.threadinfo.ThreadInfoFragment
import androidx.paging.PagingData
import com.branelor.attachments.ui.models.AttachmentUI

suspend fun ThreadInfoFragment.collectAttachment(state: PagingData<AttachmentUI>) {
    attachmentsAdapter.submitData(
        state
    )
}
