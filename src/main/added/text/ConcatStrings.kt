package text

/** Concatenates the parts, a null part counting as empty: ("Ann", " ", "Lee") -> "Ann Lee". */
fun concatStrings(vararg parts: String?): String = parts.joinToString("") { it.orEmpty() }
