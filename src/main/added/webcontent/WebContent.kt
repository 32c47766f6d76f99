package webcontent

/** What a web view shows: a page at an address, markup given as text, or nothing new. */
sealed class WebContent

class UrlContent(val url: String, val headers: Map<String, String> = emptyMap()) : WebContent()

class DataContent(val data: String, val mimeType: String?, val encoding: String?) : WebContent()

object EmptyContent : WebContent()
