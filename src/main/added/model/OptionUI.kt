package model

/** A choice offered by a question; [selected] while the user has it picked. */
data class OptionUI(
    val id: String,
    val text: String,
    val selected: Boolean = false,
)
