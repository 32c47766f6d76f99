package homemodels

/** What the home screen shows: the school's logo, the feed, the events and the dining menus. */
class HomeContent(val branding: Branding, val feed: List<Any?>, val events: List<Any?>, val menus: List<MenuDay>)

class Branding(val logoUrl: String)

/** A day's menu: its meals (null when not served). */
class MenuDay(val breakfast: String?, val lunch: String?, val dinner: String?)
