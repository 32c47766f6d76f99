/*
 * Applies a form style to the details screen: brand colors on the list adapter, a circular header
 * image, title text and tinted backgrounds. Nothing happens for a null style or one whose id is
 * empty. The style color is stored in fragment.pendingText, and the tint step later reads it back
 * from there.
 */
package app.forms.details

import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.branelor.support.FormV2DetailsBinding
import com.branelor.core.ui.customviews.ExpandableTextView
import com.branelor.media.sytalix.R
import com.branelor.media.sytalix.details.FormV2DetailsFragment
import models.FormV2Style
import utils.ColorUtils

internal class FormDetailsBinder(
    private val fragment: FormV2DetailsFragment,
    private val binding: FormV2DetailsBinding,
) {
    fun bind(formStyle: FormV2Style?) = formStyle?.let { style ->
        if (ColorUtils.isNotNullOrEmpty(style.id)) {
            val color = style.color
            fragment.pendingText = color

            fragment.individualFormAdapter.apply {
                brandColor = color
                // Translucent variant: hex alpha prefix followed by the color without its "#".
                defaultValue = "#" + Integer.valueOf(20.toString(), 16) + color.removePrefix("#")
                // Rebinds every current row so the rows pick up the new colors.
                notifyItemRangeChanged(0, itemCount, null)
            }

            // Glide loads the image asynchronously under the fragment's lifecycle and applies a
            // circular crop after centerCrop.
            Glide.with(fragment).load(style.imageUrl)
                .centerCrop()
                .transform(CircleCrop())
                .into(binding.formImage as ImageView)

            (binding.formImage as ImageView).contentDescription = style.title
            (binding.formTitle as TextView).text = style.title

            val drawable = ContextCompat.getDrawable(
                (binding.root as CoordinatorLayout).context,
                R.drawable.forms_drawable_round_border
            )

            val description = binding.formDescription as ExpandableTextView
            // The description gets the round border before it is tinted below.
            description.background = drawable
            // The tint runs only for a non-empty color. Color.parseColor throws
            // IllegalArgumentException if the string is not a valid color.
            if (ColorUtils.isNotNullOrEmpty(fragment.pendingText)) {
                (binding.headerBackground as View).background.setTint(Color.parseColor(fragment.pendingText))
                description.background?.setTint(Color.parseColor(fragment.pendingText))
            }
        }
    }
}
