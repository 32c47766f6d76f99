package viewmodellazy

/** A view model made at its first use. */
typealias LazyViewModel = androidx.lifecycle.ViewModelLazy<*>
