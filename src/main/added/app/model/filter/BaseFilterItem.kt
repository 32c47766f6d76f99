package app.model.filter

/** A named choice of a selection list: the app's filter item. */
typealias BaseFilterItem = filter.FilterItem
