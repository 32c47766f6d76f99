/*
 * Wraps the recipient row binding. The teacher, student and guest role labels are resolved once
 * from the item view's resources when the holder is created, so each bind reuses them instead of
 * looking them up again.
 */
package app.ui.adapters

import androidx.constraintlayout.widget.ConstraintLayout
import bindings.SwitchBinding
import recycler.BaseViewHolder

internal class RecipientViewHolder(val binding: SwitchBinding) :
    BaseViewHolder(binding.root as ConstraintLayout) {
    val teacherRoleLabel =
        itemView.resources.getString(com.branelor.messaging.R.string.cp_recipient_role_teacher)
    val studentRoleLabel =
        itemView.resources.getString(com.branelor.messaging.R.string.cp_recipient_role_student)
    val guestRoleLabel = itemView.resources.getString(com.branelor.messaging.R.string.cp_recipient_role_guest)
}
