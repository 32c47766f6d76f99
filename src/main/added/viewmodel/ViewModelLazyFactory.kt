package viewmodel

import android.view.View
import androidx.viewbinding.ViewBinding

/** Binding of an image attachment row: the click area and the image. */
class ViewModelLazyFactory(
    private val rootView: View,
    val clickArea: View,
    val image: View,
    val type: Int,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
