/*
 * Keeps one row's binding, whose root is the item view, plus the view model.
 */
package app.athletics

import databinding.SectionsMenuBinding
import androidx.recyclerview.widget.RecyclerView

class AthleticScoreViewHolder(
    val binding: SectionsMenuBinding,
    val viewModel: AthleticScoresViewModel,
) : RecyclerView.ViewHolder(binding.root)
