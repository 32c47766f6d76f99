package app.branelor.support

import android.view.View
import androidx.viewbinding.ViewBinding
import com.google.android.material.checkbox.MaterialCheckBox

/**
 * A one-view row binding the code builds as (kind, root, second): the root is the row's only view.
 * Kind 25 is the selection sheet's check-box choice ([checkBox]); other kinds are rows of screens
 * not yet in the build and use [second].
 */
class FindChatThreadUseCase(
    @JvmField val kind: Int,
    private val rootView: View,
    @JvmField val second: View,
) : ViewBinding {
    override fun getRoot(): View = rootView

    /** The row as a check box (kind 25). */
    val checkBox: MaterialCheckBox get() = second as MaterialCheckBox
}
