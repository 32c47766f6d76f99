/*
 * Immutable display model for one teacher; fullName joins only the non-empty name parts, so a
 * missing first name gives just the last name.
 */
package app.classinfo

data class TeacherUI(
    val id: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val avatarUrl: String
) {
    val fullName: String
        get() = listOf(firstName, lastName).filter { name -> name.isNotEmpty() }.joinToString(" ")
}
