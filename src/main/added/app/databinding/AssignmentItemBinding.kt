package app.databinding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Send box whose root is a SenderCenterBox that shows the picked images and documents. */
class AssignmentItemBinding(
    private val rootView: ConstraintLayout
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): AssignmentItemBinding {
            return AssignmentItemBinding(view as ConstraintLayout)
        }
    }
}
