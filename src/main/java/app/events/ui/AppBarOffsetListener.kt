package app.events.ui

import androidx.fragment.app.Fragment
import com.branelor.media.athletics.ui.AthleticsFragment
import com.branelor.media.events.ui.EventsFragment
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * @param pageId 0 for the events screen, otherwise the athletics screen
 * @param fragment screen whose view model is told when the app bar is fully collapsed
 */
class AppBarOffsetListener(
    private val pageId: Int,
    private val fragment: Fragment
) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, offset: Int) {
        fragment.run {
            when(pageId) {
                0 -> {
                    (this as EventsFragment).run {
                        // The offset is negative while scrolling up, hence abs. With a range of
                        // 200, collapse is reported at -200. A null layout never posts.
                        if (appBarLayout?.run { abs(offset) == totalScrollRange } == true) {
                            viewModel.isEventsAppBarCollapsed.postValue(false to false)
                        }
                    }
                }
                else -> {
                    (this as AthleticsFragment).run {
                        if (appBarLayout?.run { abs(offset) == totalScrollRange } == true) {
                            viewModel.isExpandedAutomatically.postValue(false to false)
                        }
                    }
                }
            }
        }
    }
}
