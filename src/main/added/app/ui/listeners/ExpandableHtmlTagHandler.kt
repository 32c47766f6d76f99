package app.ui.listeners

import android.text.Editable
import android.text.Html
import org.xml.sax.XMLReader

/**
 * Writes html lists that the platform parser leaves out: a bullet before each item of <ul>,
 * its number before each item of <ol>. [index] holds the number of the current <ol> item.
 */
class ExpandableHtmlTagHandler(
    private val source: CharSequence,
    private val index: IntArray
) : Html.TagHandler {

    private val lists = ArrayDeque<String>()
    private val counters = ArrayDeque<Int>()

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader?) {
        when (tag.lowercase()) {
            "ul", "ol" -> if (opening) {
                lists.addLast(tag.lowercase())
                if (tag.equals("ol", ignoreCase = true)) {
                    counters.addLast(index[0])
                    index[0] = 0
                }
            } else {
                if (lists.removeLastOrNull() == "ol") counters.removeLastOrNull()?.let { index[0] = it }
                newLine(output)
            }
            "li" -> if (opening) {
                newLine(output)
                if (lists.lastOrNull() == "ol") {
                    index[0]++
                    output.append("${index[0]}. ")
                } else {
                    output.append("\u2022 ")
                }
            }
        }
    }

    private fun newLine(output: Editable) {
        if (output.isNotEmpty() && output[output.length - 1] != '\n') output.append('\n')
    }
}
