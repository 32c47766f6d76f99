package factory

import android.view.View
import com.google.android.material.button.MaterialButton
import androidx.viewbinding.ViewBinding

/** Binding of a two-button dialog: the primary and the secondary button. */
class ViewModelLazyFactory(
    private val rootView: View,
    val primaryButton: MaterialButton,
    val secondaryButton: MaterialButton,
    val type: Int,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
