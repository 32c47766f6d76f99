package shared

/** Holds up to five parts that a collector works with. */
class MultiHolder(val first: Any?, val second: Any?, val third: Any? = null, val fourth: Any? = null, val fifth: Any? = null)
