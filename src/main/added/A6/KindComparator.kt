package A6

import app.school.Section
import app.schools.model.School

/** Orders schools (kind 12) by their sort order, sections and their items (kinds 10, 11) by position. */
class KindComparator(private val kind: Int) : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int =
        if (kind == 12) (a as School).sortOrder.compareTo((b as School).sortOrder)
        else (a as Section).position.compareTo((b as Section).position)
}
