/*
 * Runs one of five actions on the events screen, picked by actionGroupId when the handler is
 * built. Each call receives the action's payload as an untyped value and casts it to what that
 * action needs, so a wrong payload fails with a ClassCastException. Groups 0 to 2 take an
 * EventItem and open directions, share a text summary or open a calendar insert screen. Group 3
 * takes an event ID and scrolls the list to it, and any other group takes a date and hands it to
 * the view model.
 */
package app.events.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import com.branelor.media.events.ui.EventsFragment
import app.eventmodels.EventItem
import analytics.tasks.AppUtils
import app.media.ViewUtils

/**
 * @param fragment events screen the actions run on
 * @param actionGroupId selects which action to run
 */
class EventsActionHandler(
    private val fragment: EventsFragment,
    private val actionGroupId: Int,
) : (Any?) -> Unit {
    override fun invoke(action: Any?) {
        when (actionGroupId) {
            0 -> { // open directions to the event
                val item = action as EventItem
                AppUtils.openMapsNavigation(fragment.requireContext(), item.latitude, item.longitude)
            }
            1 -> { // share the event details as text
                val item = action as EventItem
                val context = fragment.requireContext()
                val builder = StringBuilder()
                // The summary is built line by line: the start label, then " -> " and the end
                // label only when they differ, then the title, the plain-text description, the
                // time or the all-day string, and " | " with the location when present. For
                // example, start "Mon", end "Tue", title "Game", no description, time "7 PM" and
                // location "Gym" give "Mon -> Tue\nGame\n7 PM | Gym".
                builder.append(item.startLabel)
                val start = item.startLabel
                val end = item.endLabel
                if (start != end) {
                    builder.append(" -> ")
                    builder.append(end)
                }
                builder.append("\n")
                val title = item.title
                if (title.isNotEmpty()) {
                    builder.append(title)
                    builder.append("\n")
                }
                var description = item.description
                if (description.isNotEmpty()) {
                    // Replace each link's markup with its target address
                    val links = org.jsoup.Jsoup.parse(description).select("a[href]")
                    if (links.isNotEmpty()) {
                        links.forEachIndexed { _, link ->
                            val href = link.attr("href")
                            val html = link.toString()
                            // Only links whose serialized markup appears verbatim in the
                            // description are replaced; any others keep just their link text once
                            // the tags are stripped below.
                            val startIndex = description.indexOf(html)
                            if (startIndex >= 0) {
                                val endIndex = html.length + startIndex
                                description = description.replaceRange(startIndex, endIndex, href).toString()
                            }
                        }
                    }
                    // The description is parsed again after the replacements, so text() drops
                    // every remaining tag while keeping the inserted addresses.
                    builder.append(org.jsoup.Jsoup.parse(description).text())
                    builder.append("\n")
                }
                builder.append(if (item.allDay) fragment.getString(2132017204) else item.timeLabel)
                val location = item.location
                if (location.isNotEmpty()) {
                    builder.append(" | ")
                    builder.append(location)
                }
                AppUtils.shareText(context, builder.toString())
            }
            2 -> { // add the event to the device calendar
                val item = action as EventItem
                val intent = Intent("android.intent.action.INSERT")
                intent.type = "vnd.android.cursor.item/event"
                if (item.title.isNotEmpty()) {
                    intent.putExtra("title", item.title)
                }
                val location = item.location
                if (location.isNotEmpty()) {
                    intent.putExtra("eventLocation", location)
                }
                val description = item.description
                if (description.isNotEmpty()) {
                    intent.putExtra("description", description)
                }
                intent.putExtra("allDay", item.allDay)
                intent.putExtra("beginTime", item.beginTime)
                intent.putExtra("endTime", item.endTime)
                intent.putExtra("eventTimezone", item.timezone)
                intent.putExtra("eventEndTimezone", item.endTimezone)
                intent.putExtra("accessLevel", 2)
                intent.putExtra("availability", 0)
                // If no app can take the insert intent, a snackbar on the screen's root layout
                // reports it instead of crashing; when the binding is already gone, nothing is
                // shown.
                try {
                    fragment.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    fragment.binding?.rootLayout?.let { layout ->
                        val message = fragment.resources.getString(2132017904)
                        ViewUtils.showSnackbar(layout, message, true, 12)
                    }
                }
            }
            3 -> { // scroll the list to the given event
                val eventId = action as Long
                val index = fragment.adapter.snapshot().indexOfFirst { it != null && it.id == eventId }
                // Index 0 and a missing ID (-1) both take the else branch, which scrolls smoothly
                // to the top and expands the app bar.
                if (index > 0) {
                    fragment.binding?.let { binding ->
                        val recyclerView = binding.recyclerView
                        recyclerView.scrollToPosition(index)
                        // The jump happens first and the collapse check is posted to run
                        // afterwards, so PostDispatchTask compares the index with the new first
                        // visible position.
                        recyclerView.post(PostDispatchTask(index, 0, binding))
                    }
                } else {
                    fragment.binding?.recyclerView?.smoothScrollToPosition(0)
                    fragment.binding?.appBar?.setExpanded(true)
                }
            }
            else -> { // pass the selected date to the view model
                val date = action as Long
                fragment.viewModel.onDateSelected(date)
            }
        }
    }
}
