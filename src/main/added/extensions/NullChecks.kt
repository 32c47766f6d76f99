package extensions

/** True for text that is neither null nor blank. */
fun String?.isPresent(): Boolean = !this.isNullOrBlank()

/** True for null. */
fun Any?.isAbsent(): Boolean = this == null
