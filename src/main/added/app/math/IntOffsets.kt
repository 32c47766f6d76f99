package app.math

/** This number moved on by [delta] (the next index is offsetBy(1)). */
fun Int.offsetBy(delta: Int): Int = this + delta
