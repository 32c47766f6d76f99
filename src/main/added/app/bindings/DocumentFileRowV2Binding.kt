package app.bindings

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * A file row of the documents list (layout document_file_row_v2): its action button, icon, name,
 * size and the inner-document mark, in that order; [kind] is the binding's number in the app.
 */
class DocumentFileRowV2Binding(
    private val rootView: View,
    val firstView: View,
    val secondView: View,
    val thirdView: View,
    val fourthView: View,
    val fifthView: View,
    val kind: Int,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
