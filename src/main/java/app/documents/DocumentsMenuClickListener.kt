/*
 * Handles taps on the documents bottom sheet's menu items, with action choosing the item: 0
 * download, 1 details, 2 open the link, 3 preview, and any other value copies the link. Details,
 * preview and the newer-system download path dismiss the sheet and pass an action to
 * documentClickListener. Opening and copying the link leave the sheet shown.
 */
package app.documents

import actions.DownloadAction
import actions.PreviewAction
import actions.ShowDetailsAction
import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context.CLIPBOARD_SERVICE
import android.os.Build
import android.view.View
import android.widget.Toast
import app.diff.SwitchLambda
import com.branelor.materials.documents.ui.DocumentsBottomSheetDialog
import analytics.tasks.AppUtils

class DocumentsMenuClickListener(
    val dialog: DocumentsBottomSheetDialog,
    val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                when {
                    // From API 30 (Android 11) up, the download starts without a permission
                    // request; below that, WRITE_EXTERNAL_STORAGE is requested first.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                        // The inner dialog may be null; then nothing is dismissed, but the action
                        // is still sent.
                        dialog.dialog?.dismiss()
                        dialog.documentClickListener(DownloadAction(dialog.documentOptions))
                    }
                    else -> {
                        // Both DocumentNameCallback arguments launch the file picker with the
                        // permission string; the SwitchLambda is passed between them.
                        dialog.permissionsManager.request(
                            dialog,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            DocumentNameCallback(dialog, 1),
                            SwitchLambda(9, dialog),
                            DocumentNameCallback(dialog, 0)
                        )
                    }
                }
            }
            1 -> {
                dialog.dialog?.dismiss()
                dialog.documentClickListener(ShowDetailsAction(dialog.documentOptions))
            }
            2 -> AppUtils.openUrl(dialog.requireContext(), dialog.documentOptions.downloadUrl)
            3 -> {
                dialog.dialog?.dismiss()
                dialog.documentClickListener(PreviewAction(dialog.documentOptions))
            }
            else -> {
                val clipboard =
                    dialog.requireActivity().getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText(
                    dialog.requireContext().getString(R.string.shareable_link),
                    dialog.documentOptions.downloadUrl
                )
                // The clip label and the toast text both use the shareable_link string.
                clipboard.setPrimaryClip(clip)
                Toast.makeText(
                    dialog.requireContext(),
                    R.string.shareable_link,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
