package dialogs

import android.view.View
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton

/** Binding of a one-button dialog ([kind] says which: 3 = the no-rooms dialog). */
class ButtonDialogBinding(
    val kind: Int,
    private val rootView: View,
    val primaryButton: MaterialButton,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
