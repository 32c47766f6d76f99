package home

/** The home screen's view model under the name HomeFragment and the feed adapter give it. */
typealias ReportMessageState = NewsViewModel
