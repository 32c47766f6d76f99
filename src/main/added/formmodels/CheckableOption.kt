package formmodels

/** An option of a choice question: its [id] (sent as the answer), [label], and whether it is [checked]. */
data class CheckableOption(val id: String, val label: String, var checked: Boolean = false)
