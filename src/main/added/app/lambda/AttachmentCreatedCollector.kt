package app.lambda

import app.attachments.upload.AttachmentsViewModel
import kotlinx.coroutines.flow.FlowCollector
import results.FailureResult
import results.SuccessResult

/**
 * Collector chosen by kind over a target. Kind 20 (the attachment picker): a created attachment
 * is added to the picked files; a failed create reports the upload error.
 */
class AttachmentCreatedCollector(val kind: Int, private val target: Any) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            20 -> {
                val viewModel = target as AttachmentsViewModel
                when (value) {
                    is SuccessResult<*> -> viewModel.addAttachment(viewModel.mapperForUploads.mapFrom(value.data))
                    is FailureResult<*> -> viewModel.showStringResource(com.branelor.attachments.R.string.uploading_failed_please_try_again)
                }
            }
            else -> throw IllegalArgumentException("Unknown collector kind $kind")
        }
    }
}
