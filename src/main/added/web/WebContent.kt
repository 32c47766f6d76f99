package web

/** What a web screen shows: a page at an address, or markup handed over as text. */
sealed class WebContent {
    data class Url(val url: String, val additionalHttpHeaders: Map<String, String> = emptyMap()) : WebContent()
    data class Data(val data: String, val baseUrl: String? = null) : WebContent()
}
