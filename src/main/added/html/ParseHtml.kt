package html

import org.jsoup.Jsoup
import org.jsoup.nodes.Document

/** Parses an HTML page (a fragment gets the html, head and body it lacks). */
fun parseHtml(html: String): Document = Jsoup.parse(html)
