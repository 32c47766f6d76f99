package tabs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import app.media.pages.PageContentComposable
import app.pages.model.Page
import app.tabs.TabComposables
import collections.PageList

/** The pages screen's tabs: one a page, named by its title; a tap hands the tab's index on. */
object FileIconBinder {
    @Composable
    fun PageTabs(pages: PageList, selectedIndex: Int, onTabClick: (Int) -> Unit) {
        TabComposables.TabsWithData(pages, selectedIndex, onTabClick) { _, page -> PageContentComposable(false, page as Page) }
    }

    /** The tabs called in compiled form (explicit composer and change flags), as their restart lambda does. */
    @JvmName("PageTabsRestart")
    fun PageTabs(pages: PageList, selectedIndex: Int, onTabClick: (Int) -> Unit, composer: Composer, changed: Int) {
        composableLambdaInstance(0x5054, true, @Composable { PageTabs(pages, selectedIndex, onTabClick) }).invoke(composer, changed)
    }
}
