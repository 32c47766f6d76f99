package app.diff

import app.itembinding.ItemBinding
import s3.m0_2

/**
 * Holds the item binding, built from binding.root. The adapter may be null.
 */
class BindingViewHolder(
    val adapter: SchoolListAdapter?,
    val binding: ItemBinding,
) : m0_2(
    binding.root
)
