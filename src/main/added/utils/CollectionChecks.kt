package utils

/** Null or without items. */
fun Collection<*>?.isEmptyOrNull(): Boolean = isNullOrEmpty()

fun Collection<*>?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

fun CharSequence?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

/** Exactly one item. */
fun Collection<*>?.isSingle(): Boolean = this != null && size == 1
