package app.layouts

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * A folder row of the documents list (layout document_folder_row_v2): its action button, item count,
 * name and the inner-document mark; [kind] is the binding's number in the app.
 */
class DocumentFolderRowV2Binding(
    private val rootView: View,
    val bManageSection: View,
    val tvFolderChildCount: View,
    val tvFolderName: View,
    val vMoveFileToFolder: View,
    val kind: Int,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
