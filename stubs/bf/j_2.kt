package bf

/** Stands in for transport-runtime's uploader (R8-merged name): [c] its event store, [i] its client health metrics store. */
class j_2(@JvmField val c: Any?, @JvmField val i: Any?)
