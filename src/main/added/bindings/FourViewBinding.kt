package bindings

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton

/**
 * A picked attachment's row of the submit screen (layout assignment_attachment_row, [kind] 14):
 * [slotA] the row, [slotB] its remove button, [slotC] the file type icon, [slotD] the file name.
 */
class FourViewBinding(
    val kind: Int,
    val slotA: ConstraintLayout,
    val slotB: MaterialButton,
    val slotC: AppCompatImageView,
    val slotD: TextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = slotA
}
