/*
 * Handles results handed back from the attachment sheet's image picker and link sheets, chosen by
 * kind. Kinds 0 and 1 build an image-editor intent and launch it through the dialog's editor
 * launcher; every other kind casts the result to a string and adds it to the view model as a link.
 */
package app.attachments.upload

import com.branelor.attachments.AttachmentsBottomSheetDialog
import app.imageeditor.imageEditorIntent

class AttachmentsCallback(
    private val dialog: AttachmentsBottomSheetDialog,
    private val kind: Int,
) : (Any?) -> Unit {

   override fun invoke(result: Any?) {
      when (kind) {
         0 -> {
            // Kind 0 ignores the result and passes an empty list with a count of 1; a missing
            // alt_description_required argument counts as true.
            val intent = imageEditorIntent(
               dialog,
               false,
               false,
               true,
               ArrayList<Any?>(),
               1,
               dialog.requireArguments()
                  .getBoolean("alt_description_required", true)
            )
            dialog.imageEditorLauncher.launch(intent)
            return Unit
         }

         1 -> {
            // Kind 1 casts the result to a list, so any other type throws; the remaining slot
            // count serves both as a more-than-one check and as the limit.
            val intent = imageEditorIntent(
               dialog,
               (!(result as List<*>).isEmpty()),
               dialog.viewModel.remainingSlots() > 1,
               false,
               ArrayList<Any?>().apply { addAll(result) },
               dialog.viewModel.remainingSlots(),
               dialog.requireArguments()
                  .getBoolean("alt_description_required", true)
            )
            dialog.imageEditorLauncher.launch(intent)
            return Unit
         }

         2 -> {
            dialog.viewModel.addLink(Link(result as String))
            return Unit
         }

         else -> {
            dialog.viewModel.addLink(Link(result as String))
            return Unit
         }
      }
   }
}
