/*
 * Compares two sections by position alone, so sorting gives ascending position order.
 */
package F8

import app.school.Section

/** Orders sections by position. */
class PositionComparator(@Suppress("UNUSED_PARAMETER") kind: Int) : Comparator<Section> {
    override fun compare(a: Section, b: Section): Int = a.position.compareTo(b.position)
}
