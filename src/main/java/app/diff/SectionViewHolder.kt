/*
 * Row holder that keeps its adapter and binding; the binding's first element, a ConstraintLayout,
 * is the row's root view.
 */
package app.diff

import androidx.constraintlayout.widget.ConstraintLayout
import common.GetCurrentLocaleUseCase
import androidx.recyclerview.widget.RecyclerView

class SectionViewHolder(val adapter: SectionAdapter, val binding: GetCurrentLocaleUseCase) :
    RecyclerView.ViewHolder(binding.first as ConstraintLayout)
