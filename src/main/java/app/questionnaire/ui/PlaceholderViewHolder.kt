/*
 * Gives an info banner binding a RecyclerView row and stores the form view model with it, with no
 * binding logic here.
 */
package app.questionnaire.ui

import androidx.recyclerview.widget.RecyclerView
import infobanner.InfoBannerBinding
import app.forms.details.FormV2ViewModel

class PlaceholderViewHolder(
    val binding: InfoBannerBinding,
    val viewModel: FormV2ViewModel
) : RecyclerView.ViewHolder(binding.root)
