package databinding

import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.branelor.core.ui.customviews.blurkit.BlurLayout
import com.google.android.material.button.MaterialButton

/**
 * The instruction dialog (layout/dialog_instruction.xml) on its blurred root: title, html body and
 * the two buttons. InstructionDialog finds the views itself and passes them in.
 */
class DialogInstructionBinding(
    private val rootView: BlurLayout,
    @JvmField val btnNegative: MaterialButton,
    @JvmField val btnPositive: MaterialButton,
    @JvmField val tvBody: TextView,
    @JvmField val tvTitle: TextView
) : ViewBinding {

    override fun getRoot(): BlurLayout = rootView
}
