/*
 * Bundles feed entries, events, dining menus and metadata into one value.
 */
package app.home.model

data class HomeFeed(
    val combinedFeed: List<HomeCombinedFeed>,
    val events: List<HomeEvent>,
    val diningMenus: List<HomeDiningMenu>,
    val meta: HomeMeta,
)
