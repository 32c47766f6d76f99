package forms.model

/** A choice field of a media form; [defaultText] shows while nothing is chosen. */
open class FormField(val defaultText: String)

/** One option of a choice field. */
class ChoiceItem(val label: String = "")
