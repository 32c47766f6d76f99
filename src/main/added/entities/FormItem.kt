package entities

/** A room form as the forms filter keeps it (the form last opened from the list). */
class FormItem(val id: Long)
