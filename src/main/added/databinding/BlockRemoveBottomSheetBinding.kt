package databinding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton

/** Binding of the remove-flag sheet (layout block_remove_bottom_sheet): its root and its button. */
class BlockRemoveBottomSheetBinding(private val rootView: ConstraintLayout, val button: MaterialButton) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
