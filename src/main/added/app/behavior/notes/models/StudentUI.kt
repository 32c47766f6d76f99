package app.behavior.notes.models

/** The student a behavior note is about, known by name. */
data class StudentUI(val name: String)
