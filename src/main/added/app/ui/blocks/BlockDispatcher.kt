package app.ui.blocks

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.chat.attachments.ImageViewHolder

/**
 * Layout changes applied to a row's constraints, by [kind]. Kind 26: an image attachment of the
 * user's own message sits at the row's end.
 */
class BlockDispatcher(val kind: Int, val target: Any) : (ConstraintSet) -> Unit {
    override fun invoke(constraints: ConstraintSet) {
        when (kind) {
            26 -> {
                val holder = target as ImageViewHolder
                val root = holder.binding.root as ConstraintLayout
                val image = holder.binding.imageView.id
                constraints.clone(root)
                constraints.connect(image, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                constraints.setHorizontalBias(image, 1f)
                constraints.applyTo(root)
            }
        }
    }
}
