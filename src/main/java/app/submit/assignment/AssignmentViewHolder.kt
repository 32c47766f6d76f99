/*
 * Holds a FourViewBinding and an optional PreviewAdapter, passing binding.slotA, cast to
 * ConstraintLayout, to BaseViewHolder.
 */
package app.submit.assignment

import androidx.constraintlayout.widget.ConstraintLayout
import bindings.FourViewBinding
import recycler.BaseViewHolder

class AssignmentViewHolder(
    val adapter: PreviewAdapter?,
    val binding: FourViewBinding
) : BaseViewHolder(binding.slotA as ConstraintLayout)
