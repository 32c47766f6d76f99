package app.forms.details

import Cc.h_2
import Cc.j_2
import Cc.n_2
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.branelor.support.FormV2DetailsBinding
import com.branelor.core.ui.customviews.ExpandableTextView
import com.branelor.media.sytalix.R
import com.branelor.media.sytalix.details.FormV2DetailsFragment
import com.bumptech.glide.b_2
import models.FormV2Style
import utils.ColorUtils

internal class FormDetailsBinder(
    private val fragment: FormV2DetailsFragment,
    private val binding: FormV2DetailsBinding,
) {
    /**
     * Returns null and changes nothing when formStyle is null. An empty or null style id also
     * skips all binding.
     */
    fun bind(formStyle: FormV2Style?) = formStyle?.let { style ->
        if (ColorUtils.isNotNullOrEmpty(style.id)) {
            val color = style.color
            // The tint step below reads this same color back from pendingText.
            fragment.pendingText = color

            fragment.individualFormAdapter.apply {
                brandColor = color
                // Translucent variant: hex alpha prefix followed by the color without its "#".
                defaultValue = "#" + Integer.valueOf(20.toString(), 16) + yk.o_2.g0(color, "#")
                a_3.d(0, a(), null)
            }

            b_2.b(fragment.r()).c(fragment).m(style.imageUrl)
                .u(n_2.d, h_2())
                .w(j_2(), true)
                .E(binding.formImage as ImageView)

            (binding.formImage as ImageView).contentDescription = style.title
            (binding.formTitle as TextView).text = style.title

            val drawable = m1.a_2.b(
                (binding.root as CoordinatorLayout).context,
                R.drawable.forms_drawable_round_border
            )

            val description = binding.formDescription as ExpandableTextView
            // The background is set before tinting so the tint applies to this drawable.
            description.background = drawable
            if (ColorUtils.isNotNullOrEmpty(fragment.pendingText)) {
                (binding.headerBackground as View).background.setTint(Color.parseColor(fragment.pendingText))
                description.background?.setTint(Color.parseColor(fragment.pendingText))
            }
        }
    }
}
