package forms.sections

/** A row of the sections menu: a section of the school. */
typealias FormSection = app.school.Section
