package linkify

import android.text.style.URLSpan

/** A link found in a text: its range, its url and, when it is already there, its span. */
class LinkSpec {
    var url: String? = null
    var span: URLSpan? = null
    var start = 0
    var end = 0
}
