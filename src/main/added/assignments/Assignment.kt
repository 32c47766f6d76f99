/*
 * Read-only holders for an assignment, its teacher, its files and the student's submission, whose
 * content holds the written answer and the answer's files. Dates and times stay as strings.
 */
package assignments

/** An assignment of a class as the server sends it, with the student's [submission]. */
class Assignment(
    val id: String, val title: String, val teacher: Teacher, val description: String, val instructions: String,
    val status: String, val resources: List<String>, val files: List<AssignmentFile>, val links: List<String>,
    val points: String, val category: String, val settings: String, val roomId: String, val roomName: String,
    val dueAt: String, val createdAt: String, val topic: String, val requiresSubmission: Boolean,
    val externalUrl: String, val comments: List<String>, val submission: Submission,
)

/**
 * The assignment's teacher, with a name, an email and an avatar URL.
 */
class Teacher(val id: String, val firstName: String, val lastName: String, val email: String, val avatarUrl: String)

/**
 * A file of an assignment or of a submission: its download URL and MIME type.
 */
class AssignmentFile(val id: String, val fileName: String, val url: String, val mimeType: String)

/**
 * The student's submission: late and turned-in flags, grade, feedback and timestamps, plus the
 * student's name and avatar.
 */
class Submission(
    val id: String, val assignmentId: String, val studentId: String, val status: String, val late: Boolean,
    val turnedIn: Boolean, val grade: String, val feedback: String, val gradedAt: String, val state: String,
    val turnedInAt: String, val returnedAt: String, val content: SubmissionContent, val avatarUrl: String,
    val firstName: String, val lastName: String,
)

/** The student's answer: the written [response] and the [files]. */
class SubmissionContent(
    val id: String, val response: String, val createdAt: String, val updatedAt: String, val kind: String,
    val status: String, val files: List<AssignmentFile>,
)
