package analytics.tasks

/** True for a null or empty list. */
fun List<*>?.isNullOrEmptyList(): Boolean = AppUtils.isNullOrEmptyList(this)
