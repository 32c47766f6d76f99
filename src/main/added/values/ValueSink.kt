package values

/** Receives a value between begin() and end(). */
interface ValueSink {
    fun begin()
    fun setValue(value: String)
    fun end()
}
