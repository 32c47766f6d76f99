package lists

/** A list that holds nothing but nulls. */
fun isBlankList(list: List<*>): Boolean = list.all { it == null }
