/*
 * Binds one radio option whose layout root is the MaterialRadioButton itself, so the binding keeps
 * no child views.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.R
import com.google.android.material.radiobutton.MaterialRadioButton

/** One option of a radio-button question (layout radio_option): the button itself. */
class RadioOptionBinding(private val rootView: MaterialRadioButton) : ViewBinding {
    override fun getRoot(): MaterialRadioButton = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RadioOptionBinding {
            // Inflating without attaching returns the inflated button rather than the parent, and
            // the cast to MaterialRadioButton depends on that root being the button.
            val view = inflater.inflate(R.layout.radio_option, parent, false) as MaterialRadioButton
            if (attachToParent) parent?.addView(view)
            return RadioOptionBinding(view)
        }
    }
}
