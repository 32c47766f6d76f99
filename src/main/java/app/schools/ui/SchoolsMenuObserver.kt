/*
 * Observer callback whose action code picks the dialog update it performs. Codes 0 and 1 pass a
 * school list, sorted by name, to the main adapter or the subscribe adapter. Any other code treats
 * the value as a Boolean that shows or hides the subscribe button. On show, while the tapped flag
 * written by SchoolsMenuClickListener is still false, it displays a hint snackbar and starts the
 * animator shared with the dialog. On hide, it resets the title and cancels that animator.
 */
package app.schools.ui

import app.forms.ui.AnimationUpdateHandler
import app.schools.model.School
import app.ui.listeners.EmptyCallbackSupplier
import app.ui.listeners.NotificationDefaults
import app.ui.support.NotificationUtils
import android.animation.ValueAnimator
import android.view.View
import com.branelor.media.organization.ui.SchoolsMenuBottomSheetDialog

class SchoolsMenuObserver(private val dialog: SchoolsMenuBottomSheetDialog, private val action: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (action) {
            0 -> {
                // sortedBy returns a new list, so submitList always gets a fresh list to diff
                // against the previous one.
                dialog.adapter.submitList((p1 as List<School>).sortedBy { it.name })
            }
            1 -> {
                dialog.adapterSubscribe.submitList((p1 as List<School>).sortedBy { it.name })
            }
            else -> {
                val binding = dialog.bottomSheetBinding
                val fab = binding.subscribeSchoolsButton
                val titleTV = binding.fourth
                val isVisible = p1 as Boolean

                fab.visibility = if (isVisible) View.VISIBLE else View.GONE
                if (isVisible) {
                    // Defaults to false, so the hint keeps appearing until the subscribe button
                    // has been tapped once.
                    val hasTapped = dialog.viewModel.preferenceStore.sharedPreferences.getBoolean("subscribe_to_schools_button_tapped", false)
                    if (!hasTapped) {
                        val rootView = dialog.bottomSheetBinding.root
                        val content = dialog.getString(2132018085)
                        val buttonActionText = dialog.getString(2132017384)
                        val callback = EmptyCallbackSupplier(2)
                        val duration = NotificationDefaults.duration
                        NotificationUtils.makeNotificationSnackbar(
                                rootView,
                                content,
                                null,
                                2131231212,
                                rootView.context.getColor(2131100485),
                                rootView.context.getColor(2131099743),
                                true,
                                buttonActionText,
                        )?.show()

                        // The animator is created once and stored on the dialog, scaling from 1.0
                        // to 1.2 with 1000 repeats; later shows go through maybeStartAnimation
                        // instead.
                        if (dialog.animator == null) {
                            dialog.animator = ValueAnimator.ofFloat(1.0f, 1.2f).apply {
                                addUpdateListener(AnimationUpdateHandler(4, dialog))
                                repeatCount = 1000
                                repeatMode = 2
                            }
                            dialog.animator?.start()
                        } else {
                            dialog.maybeStartAnimation()
                        }
                    }
                } else {
                    // Hiding the button restores the default title and stops any running pulse.
                    titleTV.text = dialog.getString(2132017205)
                    dialog.animator?.cancel()
                }
            }
        }
        return Unit
    }

}
