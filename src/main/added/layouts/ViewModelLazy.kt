package layouts

import android.view.View
import androidx.viewbinding.ViewBinding

/** Binding of a participant row: avatar, avatar background, role and name. */
class ViewModelLazy(
    private val rootView: View,
    val ivAvatar: View,
    val background: View,
    val role: View,
    val name: View,
    val type: Int,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
