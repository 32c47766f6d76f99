package Aa

/** Stands in for a tracing SDK's request builder (R8-merged name): J(key) drops a header, h(key, value) adds one. */
class c_2 {
    val headers = mutableMapOf<String, String>()

    fun J(key: String) {
        headers.remove(key)
    }

    fun h(key: String, value: String) {
        headers[key] = value
    }
}
