package app.forms.answers

/** An e-signature given to a question, kept in the forms V2 view model's answer cache. */
typealias AnswerEntry = formitems.AnswerState
