package streams

import analytics.tasks.AppUtils
import androidx.paging.PagingSource
import androidx.paging.PagingState
import items.AssignmentAttachmentItem
import items.AttachmentGroupItem
import items.AttachmentInfo
import items.AttachmentListItem
import items.SubmissionInfo
import models.SubmissionStatus
import posts.PostType

/**
 * Makes the stream's paging sources: the posts of the class [classId] ("" for the selected class
 * as [selectedClassId] reads it) of the tab's [postType]. [handle] is the source in use, which a
 * new class or tab invalidates.
 */
class StreamsDataSourceFactory(
    private val api: () -> ClassStreamApi,
    private val selectedClassId: () -> String,
) {
    var classId: String = ""
    var postType: PostType = PostType.ALL_POSTS
    var handle: PagingSource<Int, AttachmentListItem>? = null

    /** The tab's post type and the last source, as the stream's tab listener names them. */
    var listType: PostType
        get() = postType
        set(value) { postType = value }
    val pagingSource: PagingSource<Int, AttachmentListItem>? get() = handle

    /** The class the stream shows now. */
    fun selectedClass(): String = classId.ifEmpty { selectedClassId() }

    fun create(): PagingSource<Int, AttachmentListItem> =
        StreamPagingSource(api, classId.ifEmpty { selectedClassId() }, postType)
}

/** The class's stream as one page of cards, newest first; an answer other than 2xx is a load error. */
class StreamPagingSource(
    private val api: () -> ClassStreamApi,
    private val classId: String,
    private val postType: PostType,
) : PagingSource<Int, AttachmentListItem>() {

    override fun getRefreshKey(state: PagingState<Int, AttachmentListItem>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AttachmentListItem> = try {
        val response = api().getStream(classId)
        val body = response.body()
        if (!response.isSuccessful || body == null) {
            LoadResult.Error(IllegalStateException("stream answered " + response.code()))
        } else {
            val items = body.items.orEmpty().filter {
                when (postType) {
                    PostType.ALL_POSTS -> true
                    PostType.ANNOUNCEMENTS -> !it.isAssignment
                    PostType.CLASSWORK -> it.isAssignment
                }
            }.map { toCard(it) }
            LoadResult.Page(items, null, null)
        }
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        LoadResult.Error(e)
    }

    private fun toCard(item: StreamItemDTO): AttachmentListItem {
        val title = item.title.orEmpty()
        val header = AttachmentInfo(title, null)
        val date = AppUtils.formatDate(item.createdAt)
        val time = AppUtils.formatTime(item.createdAt)
        return if (item.isAssignment) {
            val status = when (item.submissionStatus) {
                "reviewed" -> SubmissionStatus.REVIEWED
                null, "not_submitted" -> SubmissionStatus.NOT_SUBMITTED
                else -> SubmissionStatus.NEEDS_REVIEW
            }
            AssignmentAttachmentItem(
                item.id, title, header, "", date, time, item.attachmentsUi, item.text.orEmpty(), date,
                false, SubmissionInfo("", status), "", item.dueDate.orEmpty(),
            )
        } else {
            AttachmentGroupItem(item.id, title, header, "", date, time, item.attachmentsUi, item.text.orEmpty(), emptyList(), false, date)
        }
    }
}
