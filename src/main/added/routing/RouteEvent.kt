package routing

/** A request to open a [section] for an [action]. */
class RouteEvent(val section: RouteSection, val action: RouteAction)

enum class RouteSection { MEDIA, ROOMS }

enum class RouteAction { OPEN, LOGIN }
