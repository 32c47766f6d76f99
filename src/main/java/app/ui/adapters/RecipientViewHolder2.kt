/*
 * Holds a recipient row's binding and click callback. It reads the staff, guardian and student
 * labels once when built, so each bind reuses them without looking up resources again.
 */
package app.ui.adapters

import androidx.recyclerview.widget.RecyclerView
import com.branelor.chat.R
import com.branelor.chat.ui.models.RecipientUI
import databinding.ActivityLogBinding

class RecipientViewHolder2(
    val binding: ActivityLogBinding,
    val callback: (RecipientUI) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    val roleLabelFirst: String = itemView.resources.getString(R.string.role_staff)
    val roleLabelSecond: String = itemView.resources.getString(R.string.role_guardian)
    val roleLabelThird: String = itemView.resources.getString(R.string.role_student)
}
