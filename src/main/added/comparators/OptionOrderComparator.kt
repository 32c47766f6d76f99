package comparators

import model.OptionUI

/**
 * Orders a question's options for display. The service sends them in their order of display, so
 * options keep that order; numbered ids (1, 2, 10) sort by number before any other id. [kind]
 * names the list it sorts (25 check boxes, 26 radio buttons); both sort alike.
 */
class OptionOrderComparator(private val kind: Int) : Comparator<OptionUI> {

    override fun compare(first: OptionUI, second: OptionUI): Int {
        val a = first.id.toLongOrNull()
        val b = second.id.toLongOrNull()
        return when {
            a != null && b != null -> a.compareTo(b)
            a != null -> -1
            b != null -> 1
            else -> 0
        }
    }
}
