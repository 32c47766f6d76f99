package extensions

/** True when the text holds more than white space. */
fun String?.isNonBlank(): Boolean = !isNullOrBlank()

/** True for a question type shown with its section's mark: every type but a section header. */
fun String.isIndicatorType(): Boolean = this != "section"
