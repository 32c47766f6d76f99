package strings

/** Joins the parts that hold text with [separator], e.g. ("Ann", " ", "Lee") -> "Ann Lee". */
fun joinParts(separator: String, vararg parts: String?): String =
    parts.filter { !it.isNullOrBlank() }.joinToString(separator)
