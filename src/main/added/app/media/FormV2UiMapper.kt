package app.media

/**
 * One of the app's hand-expanded object-graph parts, told apart by [kind] (3: device utilities,
 * 26: the documents screen's view model factory, 27: logging). Callers hand it on as a whole.
 */
class FormV2UiMapper(val kind: Int)
