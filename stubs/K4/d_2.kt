package K4

/** Stands in for a library event (R8-merged name) addressed to the work request whose id it names; a null id is for all. */
class d_2(val id: String?)
