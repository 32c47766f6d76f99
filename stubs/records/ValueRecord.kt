// Stand-in for a library internal holding seven values (Glide's engine job factory's executors, listeners and pool).
package records

class ValueRecord(
    val first: Any?, val second: Any?, val third: Any?, val fourth: Any?,
    val fifth: Any?, val sixth: Any?, val seventh: Any?,
)
