package K9

/** Stands in for a library holder (R8-merged name) of a work request's id [J]. */
class b_2(@JvmField val J: Any?)
