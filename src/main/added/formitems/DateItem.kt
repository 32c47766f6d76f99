package formitems

/** A date question's answer, as yyyy-MM-dd. */
class DateItem(var value: String? = null)
