package callbacks

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import com.branelor.app.R
import com.branelor.app.filters.FiltersBottomSheetDialog
import com.branelor.media.news.ui.NewsFragment
import filterscreen.FILTERS_RESULT

/**
 * A toolbar's menu taps; [kind] names the screen. 10: the news screen's date filter opens the
 * filters sheet with the section's date filters and the picked one; what the sheet applies
 * becomes the list's filter (none when no chip is checked).
 */
class MenuClickListener(private val kind: Int, private val screen: Any) : Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean = when (kind) {
        10 -> {
            val fragment = screen as NewsFragment
            if (item.itemId == R.id.menu_menu_date_filter) {
                val viewModel = fragment.viewModel
                val sheet = FiltersBottomSheetDialog()
                sheet.arguments = bundleOf(
                    "filters" to viewModel.filters.value.toTypedArray(),
                    "selected_filter_id" to (viewModel.selectedFilter.value ?: 0L),
                )
                fragment.childFragmentManager.setFragmentResultListener(FILTERS_RESULT, fragment.viewLifecycleOwner) { _, result ->
                    viewModel.selectFilter(result.getLong("selected_filter_id").takeIf { it != 0L })
                }
                sheet.show(fragment.childFragmentManager, "filters")
                true
            } else false
        }
        else -> throw IllegalArgumentException("Unknown menu kind $kind")
    }
}
