/*
 * Holds a banner binding and the form view model so ActionClickListener can reach both.
 */
package app.questionnaire.ui

import androidx.constraintlayout.widget.ConstraintLayout
import app.forms.details.FormV2ViewModel
import bindings.BannerBinding
import recycler.BaseViewHolder

class BannerViewHolder(val binding: BannerBinding, val viewModel: FormV2ViewModel) : BaseViewHolder(binding.root as ConstraintLayout)
