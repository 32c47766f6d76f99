package text

/** The items with [separator] between them, e.g. join(listOf("Ann", "Bob"), ", ") = "Ann, Bob". */
fun join(items: List<String>, separator: String): String = items.joinToString(separator)
