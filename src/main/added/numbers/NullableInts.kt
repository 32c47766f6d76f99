/*
 * Gives IntUtils' null-to-zero helpers a second name.
 */
package numbers

typealias NullableInts = IntUtils
