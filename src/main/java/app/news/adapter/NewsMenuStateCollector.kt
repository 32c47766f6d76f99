/*
 * Applies a menu section to the toolbar. The title is set for every section. For the NEWS section,
 * the date filter item's visibility and the view model's filters are also updated.
 */
package app.news.adapter

import android.view.MenuItem
import com.branelor.media.news.ui.NewsFragment
import databinding.NewsBinding
import menu.MenuSection
import menu.MenuSectionType

internal class `NewsMenuStateCollector`(
  private val binding: NewsBinding,
  private val `fragment`: NewsFragment,
) {
  public suspend fun handle(it: MenuSection) {
    val type: MenuSectionType = it.type
    if (type == MenuSectionType.NEWS) {
      // The item may be absent from the inflated menu, in which case the visibility update is
      // skipped.
      val item: MenuItem? = binding.toolbar.getMenu().findItem(R.id.menu_menu_date_filter)
      // Inside also, `it` refers to the filter list, so the item shows only when at least one
      // filter exists.
      it.filters.also {
        item?.isVisible = it.isNotEmpty()
      }
      fragment.viewModel.filters.value = it.filters
      fragment.viewModel.selectFilter(null)
    }
    binding.toolbar.title = it.title
  }
}
