/*
 * Fills the detail screen's views from one DocumentDetail. It sets titles and texts, and shows or
 * hides each row depending on whether its value is present.
 */
package app.documents

import android.view.View
import androidx.core.content.ContextCompat
import com.branelor.materials.documents.ui.DocumentDetailsFragment
import com.branelor.materials.documents.ui.models.DocumentDetail
import app.media.loadAvatar
import bindings.EventItemBinding
import utils.isNotNullOrEmpty

fun DocumentDetailBinder(
    detail: DocumentDetail,
    binding: EventItemBinding,
    fragment: DocumentDetailsFragment
) {
    // The toolbar title depends only on whether the item is a folder; the mime type is not
    // considered here.
    binding.toolbar.title = ContextCompat.getString(
        fragment.requireContext(),
        if (detail.isFolder) {
            R.string.dialog_folder
        } else {
            R.string.dialog_file
        }
    )
    binding.titleText.text = detail.name

    // The folder check comes first, so a folder whose mimeType is "forms" is still labelled as a
    // folder.
    binding.typeText.text = when {
        detail.isFolder -> binding.typeText.context.getString(R.string.tasks_fragment_folder)
        detail.mimeType == "forms" -> binding.typeText.context.getString(R.string.form_fragment_title)
        else -> binding.typeText.context.getString(R.string.dialog_file)
    }

    // The avatar shows only when both email and name are present, but loadAvatar below runs either
    // way.
    binding.ownerAvatar.visibility =
        if (detail.owner.email.isNotNullOrEmpty() && detail.owner.name.isNotNullOrEmpty()) View.VISIBLE else View.GONE
    binding.ownerAvatar.loadAvatar(
        detail.owner.avatar,
        detail.owner.name
    )

    binding.ownerName.visibility = if (detail.owner.name.isNotNullOrEmpty()) View.VISIBLE else View.GONE
    binding.ownerName.text = detail.owner.name

    binding.ownerEmail.visibility = if (detail.owner.email.isNotNullOrEmpty()) View.VISIBLE else View.GONE
    binding.ownerEmail.text = detail.owner.email

    // The groups label, icon and text share one condition, so they appear or hide together.
    binding.labelVisibilityTv.visibility =
        if (detail.groups.isNotNullOrEmpty()) View.VISIBLE else View.GONE
    binding.ivVisibility.visibility =
        if (detail.groups.isNotNullOrEmpty()) View.VISIBLE else View.GONE

    binding.groupsText.visibility = if (detail.groups.isNotNullOrEmpty()) View.VISIBLE else View.GONE
    binding.groupsText.text = detail.groups

    // This uses the same folder-or-file choice as the toolbar title.
    val typeLabel = ContextCompat.getString(
        fragment.requireContext(),
        if (detail.isFolder) {
            R.string.dialog_folder
        } else {
            R.string.dialog_file
        }
    )
    binding.typeLabel.text = typeLabel
    // A "link" item hides both the type label and the size, but the size text is still assigned.
    binding.typeLabel.visibility =
        if (detail.mimeType == "link") {
            View.GONE
        } else {
            View.VISIBLE
        }
    binding.sizeText.visibility = if (detail.mimeType == "link") {
        View.GONE
    } else {
        View.VISIBLE
    }
    binding.sizeText.text = detail.size

    binding.createdAtText.text = detail.createdAt
}
