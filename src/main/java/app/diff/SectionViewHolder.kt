package app.diff

import androidx.constraintlayout.widget.ConstraintLayout
import common.GetCurrentLocaleUseCase
import s3.m0_2

/**
 * The root ConstraintLayout in binding.first becomes the holder's item view.
 */
class SectionViewHolder(val adapter: SectionAdapter, val binding: GetCurrentLocaleUseCase) :
    m0_2(binding.first as ConstraintLayout)
