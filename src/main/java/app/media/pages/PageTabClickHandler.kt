/*
 * Composable body stored as a Function2 that draws FileIconBinder.PageTabs with the pages, tab
 * index and click callback it was built with.
 */
package app.media.pages

import androidx.compose.runtime.Composer
import app.media.pages.screen.updateChangedFlags
import collections.PageList
import tabs.FileIconBinder

class PageTabClickHandler(
    private val pages: PageList,
    private val tabIndex: Int,
    private val onTabClick: (Int) -> Unit,
    private val flags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The changed argument is ignored; the stored flags with bit 0x1 set go through
        // updateChangedFlags.
        FileIconBinder.PageTabs(pages, tabIndex, onTabClick, composer, updateChangedFlags(flags or 0x1))
    }
}
