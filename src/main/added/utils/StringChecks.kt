/*
 * True for a string that is neither null nor empty.
 */
package utils

fun String?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()
