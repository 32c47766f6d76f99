package app.questionnaire.ui

import app.forms.details.FormV2ViewModel
import infobanner.InfoBannerBinding
import recycler.BaseViewHolder

/**
 * A viewHolder class holding an info banner binding and the form view model
 */
class ListItemViewHolder(val binding: InfoBannerBinding, val viewModel: FormV2ViewModel) :
    BaseViewHolder(binding.root)
