package formmodels

/** An option of a choice question, told apart by its position in the question's options. */
typealias CheckableOption = form.PositionedItem
