/*
 * Observer callback for the report-message screen. The constructor that built it fixes its
 * behaviour: binding-then-fragment selects kind 0, and fragment-then-binding selects kind 1.
 */
package app.chat.messages

import androidx.constraintlayout.widget.ConstraintLayout
import com.branelor.chat.databinding.FragmentReportMessageBinding as ClassInfoBinding
import app.media.ViewUtils
import com.branelor.chat.ui.ReportMessageFragment
import com.google.android.material.button.MaterialButton

class ReportMessageObserver private constructor(
    val kind: Int,
    val fragment: ReportMessageFragment,
    val binding: ClassInfoBinding,
) : (Any?) -> Unit {
    constructor(
        binding: ClassInfoBinding,
        fragment: ReportMessageFragment
    ) : this(0, fragment, binding)

    constructor(
        fragment: ReportMessageFragment,
        binding: ClassInfoBinding
    ) : this(1, fragment, binding)

    override fun invoke(value: Any?) {
        when (kind) {
            // Kind 0 expects a Boolean and sets the action button's text to one of two string
            // resources. Any other value type throws ClassCastException.
            0 -> {
                value as Boolean
                val fragment = fragment
                if (value) (binding.actionButton as MaterialButton).text =
                    fragment.getString(2132018151)
                else (binding.actionButton as MaterialButton).text =
                    fragment.getString(2132018148)
            }
            else -> {
                value as ThreadEvent
                // Kind 1 expects a ThreadEvent. MessageIdArgs navigates back to the thread,
                // ErrorEvent shows an error snackbar on the root layout, and any other event is
                // ignored.
                if (value is MessageIdArgs) {
                    val fragment = fragment
                    // Passes the thread and the notification-header flag from the fragment's
                    // navArgs, plus true. Every other argument is null.
                    fragment.viewModel.navigate(
                        ActionReportMessageFragmentToMessagesThreadFragment(
                            fragment.navArgs.thread,
                            true,
                            null,
                            null,
                            null,
                            fragment.navArgs.showNotificationCenterHeader,
                            null
                        )
                    )
                } else if (value == ErrorEvent) {
                    val fragment = fragment
                    ViewUtils.showSnackbar(
                        binding.root as ConstraintLayout,
                        fragment.getString(2132017562),
                        true
                    )
                }
            }
        }
    }
}
