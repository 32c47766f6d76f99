package app.news.adapter

import android.view.View
import com.branelor.core.ui.customviews.BranelorSwitch

/**
 * Stands in for the first-commit kind-merged click listener
 * (src/main/java/app/news/adapter/ViewClickDispatcher.kt), whose 29 branches reach screens of a
 * dozen areas and cannot come into the build yet (see the README). Only kind 8 (a tap on the
 * two-label switch), 7 (the stream's new-posts chip), 3 and 23 (a history row's attachment list) are built by code in the build; drop this file when the real class comes in.
 */
class ViewClickDispatcher(
    @JvmField val type: Int,
    @JvmField val target: Any?,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            8 -> {
                // The switch moves to the other side and tells its listener the new side.
                val branelorSwitch = target as BranelorSwitch
                branelorSwitch.setRoomsEnabled(!branelorSwitch.roomsEnabled)
                branelorSwitch.switchChangedListener(branelorSwitch.roomsEnabled)
            }
            23 -> {
                // A submission history row's attachment list: expands or collapses.
                val list = target as com.branelor.attachments.expandable.list.ExpandableAttachmentList
                com.branelor.attachments.expandable.list.ExpandableAttachmentList.onButtonClick(list)
            }
            7 -> {
                // The stream's new-posts chip: the stream loads again.
                (target as com.branelor.rooms.streams.ui.StreamsFragment).adapter.refresh()
            }
            3 -> {
                // The document details' toolbar: back to the screen that opened them.
                val fragment = target as com.branelor.materials.documents.ui.DocumentDetailsFragment
                androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigateUp()
            }
            else -> throw UnsupportedOperationException("ViewClickDispatcher kind $type is not in the build yet")
        }
    }
}
