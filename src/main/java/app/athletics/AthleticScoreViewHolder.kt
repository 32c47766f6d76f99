package app.athletics

import databinding.SectionsMenuBinding
import s3.m0_2

/**
 * Pairs the inflated menu binding with the view model that created it.
 */
class AthleticScoreViewHolder(
    val binding: SectionsMenuBinding,
    val viewModel: AthleticScoresViewModel,
) : m0_2(binding.root)
