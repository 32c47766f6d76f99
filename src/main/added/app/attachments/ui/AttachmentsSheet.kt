package app.attachments.ui

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.attachments.upload.Link
import com.branelor.attachments.AttachmentsBottomSheetDialog
import com.branelor.attachments.provider.domain.Attachment
import extensions.isValidLimit

/**
 * Opens the attachment picker sheet for [sectionName] with the files and links picked before.
 * The sheet hands the whole current list of files to [attachmentListener] and of links to
 * [linkListener] each time it changes (and on resume), and the last upload to [statusListener].
 * Images, videos, documents, web and Google Drive links are offered (the sheet hides the link
 * buttons only when its "hideLinks" argument is true). When the forms limit is not valid it falls back
 * to the sum of the other two limits, as in SheetDialogLauncher.
 */
fun openAttachmentsSheet(
    fragmentManager: FragmentManager,
    attachmentsList: ArrayList<Attachment>,
    linksList: ArrayList<Link>,
    sectionName: String,
    attachmentListener: (List<Attachment>) -> Unit,
    linkListener: (List<Link>) -> Unit,
    statusListener: (String, String?) -> Unit = { _, _ -> },
    imagesLimit: Int = 0,
    documentsLimit: Int = 0,
    formsAttachmentsLimit: Int = 0,
    isAltDescriptionRequired: Boolean = true,
): AttachmentsBottomSheetDialog {
    val bottomSheet = AttachmentsBottomSheetDialog()
    bottomSheet.attachmentListener = attachmentListener
    bottomSheet.linkListener = linkListener
    bottomSheet.statusListener = statusListener
    bottomSheet.arguments = Bundle().apply {
        putParcelableArrayList("attachmentsList", attachmentsList)
        putParcelableArrayList("linksList", linksList)
        putString("sectionName", sectionName)
        putBoolean("hideLinks", false)
        putBoolean("showVideo", true)
        putInt("imagesLimit", imagesLimit)
        putInt("documentsLimit", documentsLimit)
        putInt(
            "formsAttachmentLimit",
            if (formsAttachmentsLimit.isValidLimit()) formsAttachmentsLimit else imagesLimit + documentsLimit,
        )
        putBoolean("alt_description_required", isAltDescriptionRequired)
    }
    bottomSheet.show(fragmentManager, "javaClass")
    return bottomSheet
}
