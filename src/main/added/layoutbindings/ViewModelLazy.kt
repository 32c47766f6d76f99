package layoutbindings

import android.view.View
import androidx.viewbinding.ViewBinding

/** Binding of an attachment row: remove button, type icon, file name and file size. */
class ViewModelLazy(
    private val rootView: View,
    val removeButton: View,
    val typeIcon: View,
    val fileName: View,
    val fileSize: View,
    val type: Int,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
