package forms.model

/** A choice field of a media form; [defaultText] shows while nothing is chosen. */
class FormField(val defaultText: String)
