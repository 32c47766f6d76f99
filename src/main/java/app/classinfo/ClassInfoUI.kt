/*
 * Immutable display model for one class: its teachers, content, name and translated text.
 */
package app.classinfo

data class ClassInfoUI(
    val teacherList: List<TeacherUI>,
    val content: String,
    val className: String,
    val translated: String
)
