package assignmentsdata

import dates.DateFormats
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.submit.assignment.AssignmentUI
import com.branelor.submit.assignment.ContentUI
import com.branelor.submit.assignment.SubmissionUI
import com.branelor.submit.assignment.TeacherUI
import content.ContentItem
import content.HistoryDetail
import content.HistoryKind
import content.HistoryStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.Result
import submission.SubmissionAction

/**
 * The assignments of the signed-in student, each with the student's submission, from the
 * assignments service.
 */
class AssignmentsRepository(private val api: () -> AssignmentsApi) {

    /**
     * The assignment with [assignmentId]. Emits it once loaded; emits nothing when the service
     * cannot be reached or refuses (the screen keeps its empty state).
     */
    fun getAssignment(assignmentId: String): Flow<AssignmentUI> = flow {
        val dto = try {
            val response = api().getAssignment(assignmentId)
            if (response.isSuccessful) response.body() else null
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        if (dto != null) emit(toUi(dto))
    }

    /** Turns in [request]: the submission as the service stored it, or the failure. */
    suspend fun submit(request: SubmitAssignmentRequest): Result<SubmissionUI> = try {
        val response = api().submitAssignment(request.assignmentId, request)
        val body = response.body()
        if (response.isSuccessful && body != null) Result.Success(toUi(body)) else Result.Error(response.code())
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.Error(e)
    }

    /** Takes the turned-in work of [assignmentId] back: the submission as the service left it, or the failure. */
    suspend fun unsubmit(assignmentId: String): Result<SubmissionUI> = try {
        val response = api().unsubmitAssignment(assignmentId)
        val body = response.body()
        if (response.isSuccessful && body != null) Result.Success(toUi(body)) else Result.Error(response.code())
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.Error(e)
    }

    /**
     * The history of the submission [submissionId]: when the assignment was last edited and the
     * entries; null when the service cannot be reached or refuses. Kinds, states and actions the
     * app does not know map to the first of their kind (OTHER, UNKNOWN, none).
     */
    suspend fun getSubmissionHistory(submissionId: String): Pair<String, List<ContentItem>>? {
        val dto = try {
            val response = api().getSubmissionHistory(submissionId)
            if (response.isSuccessful) response.body() else null
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        } ?: return null
        val items = dto.items.orEmpty().map { entry ->
            ContentItem(
                id = entry.id.orEmpty(),
                title = entry.title.orEmpty(),
                kind = HistoryKind.entries.firstOrNull { it.name.equals(entry.kind, true) } ?: HistoryKind.OTHER,
                detail = HistoryDetail(
                    name = entry.name.orEmpty(),
                    description = entry.description.orEmpty(),
                    attachments = entry.attachments.orEmpty().map(::toUi),
                    status = HistoryStatus.entries.firstOrNull { it.name.equals(entry.status, true) } ?: HistoryStatus.UNKNOWN,
                    action = SubmissionAction.entries.firstOrNull { it.name == entry.action },
                ),
            )
        }
        return dto.lastEditedAt.orEmpty() to items
    }

    companion object {
        fun toUi(dto: AssignmentDTO): AssignmentUI = AssignmentUI(
            id = dto.id.orEmpty(),
            title = dto.title.orEmpty(),
            teacher = TeacherUI(
                id = dto.teacher?.id.orEmpty(),
                firstName = dto.teacher?.firstName.orEmpty(),
                lastName = dto.teacher?.lastName.orEmpty(),
                email = dto.teacher?.email.orEmpty(),
                avatarUrl = dto.teacher?.avatarUrl.orEmpty(),
            ),
            instructions = dto.instructions.orEmpty(),
            status = dto.status.orEmpty(),
            attachments = dto.attachments.orEmpty().map(::toUi),
            maxPoints = dto.maxPoints.orEmpty(),
            roomId = dto.roomId.orEmpty(),
            roomName = dto.roomName.orEmpty(),
            dueDateFormatted = DateFormats.formatDate("${dto.dueDate}T${dto.dueTime}:00", false),
            dueTimeFormatted = DateFormats.formatTime("${dto.dueDate}T${dto.dueTime}:00"),
            dueDate = dto.dueDate.orEmpty(),
            createdDate = DateFormats.formatDate("${dto.createdDate}T${dto.createdTime}:00", false),
            createdTime = DateFormats.formatTime("${dto.createdDate}T${dto.createdTime}:00"),
            requiresSubmission = dto.requiresSubmission ?: false,
            fileRequired = dto.fileRequired ?: false,
            submission = dto.submission?.let(::toUi) ?: SubmissionUI(),
        )

        fun toUi(dto: SubmissionDTO): SubmissionUI = SubmissionUI(
            id = dto.id.orEmpty(),
            assignmentId = dto.assignmentId.orEmpty(),
            studentId = dto.studentId.orEmpty(),
            status = dto.status.orEmpty(),
            late = dto.late ?: false,
            turnedIn = dto.turnedIn ?: false,
            grade = dto.grade.orEmpty(),
            feedback = dto.feedback.orEmpty(),
            gradedAt = dto.gradedAt.orEmpty(),
            turnedInDate = DateFormats.formatDate(dto.turnedInAt, false),
            turnedInTime = DateFormats.formatTime(dto.turnedInAt),
            turnedInAt = dto.turnedInAt.orEmpty(),
            content = ContentUI(
                id = dto.content?.id.orEmpty(),
                content = dto.content?.content.orEmpty(),
                createdAt = dto.content?.createdAt.orEmpty(),
                turnedAt = dto.turnedInAt.orEmpty(),
                // A turned-in link is a "LINK" attachment, as the submit screen lists it.
                attachments = dto.content?.attachments.orEmpty().map(::toUi) +
                    dto.content?.links.orEmpty().map { AttachmentUI(it, it, it, "LINK") },
            ),
        )

        fun toUi(dto: AttachmentDTO): AttachmentUI = AttachmentUI(
            id = dto.id.orEmpty(),
            fileName = dto.fileName.orEmpty(),
            url = dto.url.orEmpty(),
            mimeType = dto.mimeType.orEmpty(),
        )
    }
}
