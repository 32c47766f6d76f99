package viewer

import com.branelor.attachments.AttachmentViewerFragment

/** Shows the current attachment's name as the viewer's title. */
class AttachmentFlowCollector(private val fragment: AttachmentViewerFragment) : suspend (String?) -> Unit {
    override suspend fun invoke(title: String?) {
        fragment.binding?.toolbar?.title = title.orEmpty()
    }
}
