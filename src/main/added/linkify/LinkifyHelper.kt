package linkify

import android.text.Spannable
import android.text.util.Linkify
import java.util.Locale
import java.util.regex.Pattern

/** Collects the links of a text by pattern, as the platform Linkify does, without adding spans. */
object LinkifyHelper {

    /** Orders links by start, and the longer first among links that start together. */
    val spanOrder: Comparator<LinkSpec> = Comparator { a, b ->
        when {
            a.start != b.start -> a.start.compareTo(b.start)
            else -> b.end.compareTo(a.end)
        }
    }

    fun gatherLinks(
        links: ArrayList<LinkSpec>,
        text: Spannable,
        pattern: Pattern,
        schemes: Array<String>,
        matchFilter: Linkify.MatchFilter?
    ) {
        val matcher = pattern.matcher(text)
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            if (matchFilter == null || matchFilter.acceptMatch(text, start, end)) {
                links.add(LinkSpec().apply {
                    url = makeUrl(matcher.group(0).orEmpty(), schemes)
                    this.start = start
                    this.end = end
                })
            }
        }
    }

    /** Puts the first scheme in front of a url that has none of them, e.g. "a.com" -> "http://a.com". */
    private fun makeUrl(url: String, schemes: Array<String>): String {
        for (scheme in schemes) {
            if (url.regionMatches(0, scheme, 0, scheme.length, ignoreCase = true)) {
                return if (url.startsWith(scheme)) url else scheme + url.substring(scheme.length)
            }
        }
        return if (schemes.isNotEmpty()) schemes[0].lowercase(Locale.ROOT) + url else url
    }
}
