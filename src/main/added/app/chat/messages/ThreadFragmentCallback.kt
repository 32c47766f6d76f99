package app.chat.messages

import android.net.Uri
import androidx.lifecycle.lifecycleScope
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.chat.ui.MessagesThreadFragment
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The thread screen's one-value callbacks, by [kind]. Kind 5: an audio message just recorded (its
 * file) is uploaded into the message being written. Any other kind: the attachment picker's files
 * (uploaded there) become the message's picked files, beside the files added one at a time.
 */
class ThreadFragmentCallback(val fragment: MessagesThreadFragment, val kind: Int = 0) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            5 -> {
                val file = value as File
                @Suppress("UNCHECKED_CAST")
                fragment.lifecycleScope.launch(
                    block = AttachmentUploadCollector(fragment, Uri.fromFile(file), null) as suspend CoroutineScope.() -> Unit
                )
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val picked = value as List<Attachment>
                val viewModel = fragment.viewModel
                // The picker was opened with both lists, so the files added one at a time come back
                // in its list too; they stay in their own list.
                val addedOneByOne = viewModel.selectedAttachmentsLiveData.value.orEmpty().map { it.id }
                viewModel.attachmentsListLiveData.value = picked.map { it.toAttachmentUI() }.filter { it.id !in addedOneByOne }
            }
        }
    }
}
