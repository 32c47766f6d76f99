package organization

/** A tapped row of the sections menu. */
typealias ItemTypeG = app.school.Section
