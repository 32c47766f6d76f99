/*
 * Stand-in for an internal role of a library class that the app's merged ModuleDispatcher takes on
 * (no public API and no member the app calls).
 */
package cleanup

interface Cleaner
