package app.submit.assignment

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.branelor.support.ComponentHolder

class AssignmentViewHolder(
    val adapter: PreviewAdapter?,
    val binding: ComponentHolder
) : RecyclerView.ViewHolder(binding.slotA as ConstraintLayout)
