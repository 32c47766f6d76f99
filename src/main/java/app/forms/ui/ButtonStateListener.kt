/*
 * Reacts to a value passed in, choosing its behaviour by kind, for a FormsFragment. Kind 0 takes a
 * Boolean, hides the submit button and starts the overlay animation. Any other kind takes a Status
 * and acts only on StatusLoading: it sets the status button's text, tint and icon, then starts
 * that animated icon. Both branches return Unit. The loading branch registers a
 * DrawableAnimationCallback before starting the drawable.
 */
package app.forms.ui

import android.graphics.drawable.AnimatedVectorDrawable
import com.branelor.media.forms.ui.FormsFragment
import com.google.android.material.button.MaterialButton
import status.Status
import status.StatusLoading

class ButtonStateListener(
    val fragment: FormsFragment,
    val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        var icon: Any? = null
        when (kind) {
            0 -> {
                // The cast only checks the type; the Boolean's value does not change what happens.
                value as Boolean
                val button = fragment.bSubmit
                // 4 is View.INVISIBLE, so the button keeps its space in the layout while the
                // overlay animates.
                button.visibility = 4
                fragment.animateOverlay(true)
                return Unit
            }
            else -> {
                val status = value as Status
                if (status is StatusLoading) {
                    // Each of the four steps re-reads the binding and skips itself when the
                    // binding or the button is null.
                    val binding0 = fragment.binding
                    if (binding0 != null) {
                        val button0 = binding0.statusButton as MaterialButton?
                        if (button0 != null) {
                            button0.text = fragment.resources.getString(2132018097)
                        }
                    }
                    val binding1 = fragment.binding
                    if (binding1 != null) {
                        val button1 = binding1.statusButton as MaterialButton?
                        if (button1 != null) {
                            button1.backgroundTintList = androidx.core.content.ContextCompat.getColorStateList(fragment.requireContext(), 2131099713)
                        }
                    }
                    val binding2 = fragment.binding
                    if (binding2 != null) {
                        val button2 = binding2.statusButton as MaterialButton?
                        if (button2 != null) {
                            val resources = fragment.resources
                            button2.icon = androidx.core.content.res.ResourcesCompat.getDrawable(resources, 2131230872, null)
                        }
                    }
                    val binding3 = fragment.binding
                    if (binding3 != null) {
                        val button3 = binding3.statusButton as MaterialButton?
                        if (button3 != null) {
                            // The drawable set above must be an AnimatedVectorDrawable; if the
                            // binding or the button was missing, icon stays null and the cast
                            // below throws.
                            icon = button3.icon
                        }
                    }
                    val drawable = icon as AnimatedVectorDrawable
                    // The callback is registered before start so that it receives the drawable's
                    // events from the first cycle.
                    drawable.registerAnimationCallback(DrawableAnimationCallback(fragment, drawable))
                    drawable.start()
                }
                return Unit
            }
        }
    }
}
