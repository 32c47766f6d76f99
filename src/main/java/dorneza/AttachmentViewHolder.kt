/*
 * Holds an attachment row's ViewModelLazy views and the adapter that the remove-button listener
 * receives.
 */
package dorneza

import androidx.constraintlayout.widget.ConstraintLayout
import layoutbindings.ViewModelLazy
import recycler.BaseViewHolder

class AttachmentViewHolder(val adapter: AttachmentAdapter, val binding: ViewModelLazy) :
    BaseViewHolder(
        binding.root as ConstraintLayout
    )
