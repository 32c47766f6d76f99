package j1

/** Stands in for an AppCompat-internal helper holding an animated target (R8-merged name): [I] is the target. */
class a_2(@JvmField val I: Any)
