/*
 * Shows paged event items in a list, one row per EventItem, and turns row taps into actions sent
 * to the view model. Binding sets text and content descriptions together, hides parts that have
 * nothing to show, and wires each button to dispatch an action carrying the bound item. Expansion
 * is stored on the item itself: tapping a row flips its expanded flag and rebinds that position,
 * which rotates the arrow icon and shows or hides the button group.
 */
package app.events.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.diff.ItemCallbackDiff
import app.eventmodels.EventItem
import text.StringUtils

class EventsAdapter(
    private val eventsViewModel: EventsViewModel,
    val rv: RecyclerView
) : PagingDataAdapter<EventItem, EventItemViewHolder>(
    DIFF_CALLBACK
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventItemViewHolder {
        return EventItemViewHolder(
            LayoutInflater.from(parent.context).inflate(
                2131558508,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: EventItemViewHolder, pos: Int) {
        // getItem returns null for a placeholder position whose page is not loaded yet; such rows
        // are left as they were.
        getItem(pos)?.let { item ->
            val binding = holder.binding

            // The add-to-calendar button needs both times, so an item with either time at zero
            // hides it.
            binding.bAddToCalendar.isVisible =
                item.beginTime != 0L && item.endTime != 0L

            binding.ivEventsListItemArrowRight.isVisible = item.run { startLabel != endLabel }

            binding.startView.run {
                text = item.startLabel.also { contentDescription = it }
            }
            binding.endView.run {
                contentDescription = item.endLabel
                text = contentDescription
                isVisible = item.run { startLabel != endLabel }
            }

            val allDay = item.allDay
            binding.allDayView.run {
                contentDescription = if (allDay)
                    context.getString(2132017204)
                else item.timeLabel
                text = contentDescription
            }

            binding.expandIcon.run { rotation = if (item.expanded) 180f else 0f }

            binding.titleView.run {
                text = item.title.also { contentDescription = it }
            }

            binding.locationView.run {
                text = item.location.also { contentDescription = it }
                isVisible = StringUtils.hasText(item.location)
            }

            binding.descriptionView.run {
                text = item.description.also { contentDescription = it }
                setExpandableText(item.description)
                isVisible = StringUtils.hasText(item.description)
            }

            binding.groupButtons.isVisible = item.expanded
            binding.buttonDirections.setOnClickListener {
                eventsViewModel.dispatchAction(HandleDirectionsAction(item))
            }

            // bAddToCalendar dispatches the calendar action, while buttonCalendar below dispatches
            // the share action.
            binding.bAddToCalendar.setOnClickListener {
                eventsViewModel.dispatchAction(HandleCreateCalendarEventAction(item))
            }

            binding.buttonCalendar.run {
                setOnClickListener {
                    eventsViewModel.dispatchAction(HandleShareEventDetailsAction(item))
                }
                // Shown when there is a location, or when latitude and longitude both have text.
                isVisible =
                    StringUtils.hasText(item.location) ||
                        (StringUtils.hasText(item.latitude) && StringUtils.hasText(item.longitude))
            }

            holder.itemView.setOnClickListener {
                // The flag is changed on the item instance the adapter holds, so the rebind reads
                // the new state. bindingAdapterPosition is used because the row may have moved
                // since it was bound.
                item.run { expanded = expanded.not() }
                notifyItemChanged(holder.bindingAdapterPosition)
            }
        }
    }

    companion object {
        private val DIFF_CALLBACK = ItemCallbackDiff<EventItem>(3)
    }
}
