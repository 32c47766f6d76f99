package decorations

/** The list spacing the athletics screen names under this name: [SpacingItemDecoration]. */
typealias SpaceItemDecoration = SpacingItemDecoration
