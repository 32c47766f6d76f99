package homemodels

/** The home feed's item, as the feed's rows name it. */
typealias CombinedFeed = feedui.CombinedFeed
