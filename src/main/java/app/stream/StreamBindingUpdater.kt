/*
 * One callable type serves as two view binders. With kind 0 the argument is a BadgeCount whose
 * count fills and shows the badge chip. With any other kind it is an event list that drives the
 * empty-state views.
 */
package app.stream

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.branelor.rooms.R
import com.branelor.rooms.streams.ui.StreamsFragment
import com.google.android.material.chip.Chip

import utils.BooleanUtils

import databinding.EventItemBinding
import badges.BadgeCount

/**
 * Binds the badge and empty state views; [kind] selects which one runs.
 */
class StreamBindingUpdater(
    private val binding: EventItemBinding,
    private val fragment: StreamsFragment,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> { val v = (arg as BadgeCount).count
                    (binding.badgePill as Chip).apply {
                        // The count picks the plural form and is also the format argument, so 3
                        // prints 3. A count of zero or less hides the chip.
                        setText(fragment.getResources().getQuantityString(
                            R.plurals.event_badge_count_label, v, v
                        ))
                        setVisibility(if (v > 0) View.VISIBLE else View.GONE)
                    } }
            else -> { val eventList = arg as List<*>
                    (binding.llEmptyClass as LinearLayout).setVisibility(
                        if (eventList.isEmpty()) View.VISIBLE else View.GONE
                    )
                    // takeIf yields null unless the ward state reports ready, and then the
                    // select-class info text is shown instead.
                    val readyText = fragment.getString(R.string.stream_no_events_text)
                        .takeIf { BooleanUtils.isTrue(fragment.viewModel.wardState.state.value?.isReady()) }
                    val emptyInfoText = fragment.getString(R.string.select_class_page_empty_info_text)
                    (binding.emptyMessage as TextView).setText(readyText ?: emptyInfoText) }
        }
    }
}
