/*
 * Holds a row's view slots and the view model; slotA, a ConstraintLayout, is the root.
 */
package app.schools.ui

import androidx.constraintlayout.widget.ConstraintLayout
import app.branelor.support.ComponentHolder
import recycler.BaseViewHolder

class SchoolViewHolder2(val binding: ComponentHolder, val viewModel: SchoolsViewModel) :
    BaseViewHolder(binding.slotA as ConstraintLayout)
