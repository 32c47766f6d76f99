/*
 * Stand-in for okhttp's HttpUrl.Builder.parse (internal to the library): reads [url] (against
 * [base] when given) and builds it; an unreadable URL throws IllegalArgumentException.
 */
package urlparse

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

class UrlBuilder {
    private var url: HttpUrl? = null

    fun parse(base: HttpUrl?, url: String): UrlBuilder {
        this.url = if (base != null) {
            base.resolve(url) ?: throw IllegalArgumentException("Unreadable URL: $url")
        } else {
            url.toHttpUrl()
        }
        return this
    }

    fun build(): HttpUrl = url ?: throw IllegalArgumentException("No URL was parsed")
}
