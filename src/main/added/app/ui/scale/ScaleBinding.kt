/*
 * Holds the already-found views of a scale question row as typed fields, so the code that fills
 * the row reads the slider, the chosen value and the end labels without id lookups. The binding
 * does no work itself; it only keeps the references it is built with.
 */
package app.ui.scale

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.ui.binding.ErrorBannerBinding
import com.google.android.material.slider.Slider

/** A scale question row: the slider, the chosen value, and the ends' numbers and labels. */
class ScaleBinding(
    private val rootView: ConstraintLayout,
    @JvmField val container: ConstraintLayout,
    @JvmField val tvMinLabel: TextView,
    @JvmField val tvQuestionNumber: AppCompatTextView,
    @JvmField val errorLayout: ErrorBannerBinding,
    @JvmField val tvMaxLabel: TextView,
    @JvmField val sectionIndicatorView: View,
    @JvmField val slider: Slider,
    @JvmField val tvValue: TextView,
    @JvmField val tvDescription: TextView,
    @JvmField val tvQuestionTitle: TextView,
    @JvmField val tvMin: TextView,
    @JvmField val tvMax: TextView,
) : ViewBinding {
    /**
     * Returns the layout passed as rootView, not container.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
