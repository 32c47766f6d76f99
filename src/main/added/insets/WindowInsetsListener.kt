package insets

/** Told the window insets a view receives; returns the insets left for its children. */
typealias WindowInsetsListener = androidx.core.view.OnApplyWindowInsetsListener
