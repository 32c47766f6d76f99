package school

/** The current school as the home screen reads it. */
typealias CurrentSchoolModel = app.schools.model.School
