/*
 * Gives the standard lazy thread-safety modes a name in this package.
 */
package lazymodes

typealias LazyMode = LazyThreadSafetyMode
