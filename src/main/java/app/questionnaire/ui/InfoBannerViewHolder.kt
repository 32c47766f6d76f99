/*
 * Binds an info banner row. It shows the info layout with a text and a content description, and
 * tints the label and answer box when a brand color is given. It always sets the question
 * container's background to the error drawable. bindDefaultInfo passes the same localized string
 * as both text and description.
 */
package app.questionnaire.ui

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.R
import app.forms.details.FormV2ViewModel
import drawables.LazyHelper
import extensions.isNonBlank
import infobanner.InfoBannerBinding
import recycler.BaseViewHolder

class InfoBannerViewHolder(val binding: InfoBannerBinding, val viewModel: FormV2ViewModel): BaseViewHolder(binding.root) {

    fun bindDefaultInfo(brand: String) {
        val content = binding.root.context.getString(R.string.info)
        bindInfo(content, content,brand)
    }

    fun bindInfo(infoText:String, infoContentDescription: String, brand: String) {

        // Check if brand exists and set color
        val isColor = brand.isNonBlank()
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so a
        // non-blank brand must be a valid color string.
        if(isColor){
            binding.tvLabel.setTextColor(Color.parseColor(brand))
            binding.tilAnswer.setBoxStrokeColor(Color.parseColor(brand))
        }

        binding.layoutInfo.root.visibility = View.VISIBLE
        binding.layoutInfo.root.findViewById<TextView>(R.id.info).text = infoText
        binding.layoutInfo.root.findViewById<ImageView>(R.id.info_image).contentDescription = infoContentDescription

        // No branch clears this background, so every bound row gets the error look.
        binding.questionContainer.background = LazyHelper.loadDrawable(binding.root.context, R.drawable.bg_error)
    }
}
