/*
 * Opens the attachments bottom sheet for one form item, seeded with the attachments already stored
 * for that item's position in the view model's responses. The stored UI models are mapped to
 * Attachment objects, copied into a new list and handed to SheetDialogLauncher with two callbacks
 * bound to the fragment and item.
 */
package app.forms.details

import formitems.ItemUI as FormItem
import app.attachments.ui.SheetDialogLauncher
import app.classwork.ui.UiActionHandler
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.media.sytalix.details.FormV2DetailsFragment

class AttachmentsDialogCollector(@JvmField val fragment: FormV2DetailsFragment) {
  @Suppress("UNCHECKED_CAST")
  suspend operator fun invoke(item: FormItem) {
    val manager = fragment.parentFragmentManager
    val viewModel = fragment.viewModel
    val attachments = ArrayList<Attachment>()
    // Responses are keyed by item position. A missing entry leaves the list empty, so the sheet
    // opens with no attachments.
    val attachmentUis = viewModel.responses.map[item.position] as List<AttachmentUI>?
    if (attachmentUis != null) {
      attachments.addAll(attachmentUis.map { ui ->
        Attachment(ui.id, ui.url, ui.url, ui.fileName, ui.mimeType, isFlagged = ui.isFlagged)
      })
    }

    // The FormV2DetailsHandler callback is kind 1, which updates this item's adapter row when it
    // receives a value that hasValue accepts and a true flag.
    SheetDialogLauncher.showAttachmentsSheet(
      manager,
      ArrayList<Attachment>(attachments),
      null,
      "forms_attachments",
      UiActionHandler(6, fragment, item)::invoke,
      {},
      FormV2DetailsHandler(1, fragment, item)::invoke,
      0,
      0,
      fragment.viewModel.attachmentOptions
    )
  }
}
