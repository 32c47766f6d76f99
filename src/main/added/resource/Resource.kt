package resource

/** Loaded data: [Success] with it, or [Error], which may carry what was being loaded. */
sealed class Resource(val data: Any?) {
    /** The data, when there is any. */
    fun payload(): Any? = data

    class Success(data: Any?) : Resource(data)

    class Error(data: Any? = null) : Resource(data)
}
