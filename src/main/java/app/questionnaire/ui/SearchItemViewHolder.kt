package app.questionnaire.ui

import app.forms.details.FormV2ViewModel
import app.ui.fields.QuestionFieldsBinding as NewsDetailsBinding
import recycler.BaseViewHolder

/**
 * A viewHolder class holding a news details binding and the form view model
 */
class SearchItemViewHolder(val binding: NewsDetailsBinding, val viewModel: FormV2ViewModel) :
    BaseViewHolder(binding.root)
