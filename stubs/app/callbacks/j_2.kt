package app.callbacks

/** Stands in for transport-runtime's Uploader as its metrics clean-up reads it (R8-merged name): i its event store. */
class j_2(@JvmField val i: Any?)
