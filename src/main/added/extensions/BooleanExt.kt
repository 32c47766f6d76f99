package extensions

/** A null flag counts as false. */
fun Boolean?.orFalse(): Boolean = this ?: false

/** True only for a non-null true; null counts as false. */
fun Boolean?.isTrue(): Boolean = this == true
