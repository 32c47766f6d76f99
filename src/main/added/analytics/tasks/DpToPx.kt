package analytics.tasks

/** dp to pixels as an extension, as screens call it (`8.dpToPx()`); the same figure as [AppUtils.dpToPx]. */
fun Int.dpToPx(): Int = AppUtils.dpToPx(this)
