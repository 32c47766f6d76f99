package F4

/** Stands in for a library gate (R8-merged name): values pass while [f] is false. */
class d_2(@JvmField var f: Boolean)
