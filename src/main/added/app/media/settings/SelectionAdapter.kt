package app.media.settings

/**
 * Stands in for the first-commit time-zone list adapter (it waits for the kind-merged UiActionHandler
 * and the feed's CallbackAdapter): the type its row holder names.
 */
class SelectionAdapter
