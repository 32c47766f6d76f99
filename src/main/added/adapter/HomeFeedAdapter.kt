/*
 * Puts a loaded home feed on the home fragment's screen through its binding and view model. Each
 * call to show gives both lists new adapters, so it can be called again whenever a new feed
 * arrives.
 */
package adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branelor.app.R
import com.branelor.media.home.ui.HomeFragment
import feedui.HomeFeedUi
import home.FeedAdapter
import homemodels.DocumentEvent

/**
 * Shows a loaded home feed on the home screen: its posts and articles in the news list, its
 * events in the events list, and the first dining menu's meals under them.
 */
class HomeFeedAdapter(private val fragment: HomeFragment) {

    fun show(feed: HomeFeedUi) {
        // With no view (binding null), nothing is shown.
        val binding = fragment.binding ?: return
        val viewModel = fragment.homeViewModel
        prepare(binding.recyclerView1).adapter = FeedAdapter(ArrayList(feed.combinedFeed), viewModel)
        val events = feed.events.map {
            // Start "Mar 4" and end "Mar 6" give "Mar 4 - Mar 6"; an empty end, or one equal to
            // the start, gives "Mar 4".
            val date = if (it.endDate.isEmpty() || it.endDate == it.startDate) it.startDate else it.startDate + " - " + it.endDate
            DocumentEvent(it.id, it.title, viewModel.currentSchoolFlow.value?.name.orEmpty(), date, it.startEndTimes, it.allDay, it.location)
        }
        prepare(binding.recyclerView2).adapter = FeedAdapter(viewModel, ArrayList(events))
        val menu = feed.diningMenus.firstOrNull()
        val menuText = binding.root.findViewById<TextView>(R.id.home_menu_text)
        // If every meal is null or empty, the menu stays visible with empty text.
        menuText.visibility = if (menu == null) View.GONE else View.VISIBLE
        if (menu != null) {
            menuText.text = listOfNotNull(
                menu.breakfast?.takeIf { it.isNotEmpty() }?.let { fragment.getString(R.string.home_menu_breakfast, it) },
                menu.lunch?.takeIf { it.isNotEmpty() }?.let { fragment.getString(R.string.home_menu_lunch, it) },
                menu.dinner?.takeIf { it.isNotEmpty() }?.let { fragment.getString(R.string.home_menu_dinner, it) },
            ).joinToString("\n")
        }
    }

    private fun prepare(list: RecyclerView): RecyclerView {
        // Only a list without a layout manager gets one, so later calls keep the existing manager.
        if (list.layoutManager == null) list.layoutManager = LinearLayoutManager(list.context)
        return list
    }
}
