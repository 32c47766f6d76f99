package streams

import analytics.tasks.AppUtils
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.classwork.ui.PostUiMapper
import app.classwork.ui.StreamPostType
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.rooms.streams.provider.domain.models.StreamAuthor
import com.branelor.rooms.streams.provider.domain.models.StreamMessage
import com.branelor.rooms.streams.provider.domain.models.StreamPost
import com.branelor.rooms.streams.provider.domain.models.StreamSubmission
import items.AttachmentListItem
import mappers.AttachmentsUiDataMapper
import posts.PostType

/**
 * Makes the stream's paging sources: the posts of the class [classId] ("" for the selected class
 * as [selectedClassId] reads it) of the tab's [postType]. [handle] is the source in use, which a
 * new class or tab invalidates.
 */
class StreamsDataSourceFactory(
    val api: () -> ClassStreamApi,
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
    private val mapper: PostUiMapper = PostUiMapper(AttachmentsUiDataMapper()),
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

    /** The item as a stream post (announcement or assignment), made a card by the first-commit PostUiMapper. */
    private fun toCard(item: StreamItemDTO): AttachmentListItem {
        val created = item.createdAt.orEmpty().let { if (it.length == 16) "$it:00" else it }
        val files = item.attachments.orEmpty().map {
            Attachment(id = it.id.orEmpty(), public_url = it.url.orEmpty(), fileName = it.fileName.orEmpty(), mime_type = it.mimeType.orEmpty())
        }
        val title = item.title.orEmpty()
        val text = item.text.orEmpty()
        val message = if (item.isAssignment) {
            val submission = StreamSubmission(item.isSubmitted, item.submissionStatus == "reviewed", "")
            StreamMessage.StreamAssignment(title, "", text, created, "", files, emptyList(),
                AppUtils.formatDate(item.createdAt), submission, item.dueDate.orEmpty(), "")
        } else {
            StreamMessage.StreamAnnouncement(title, "", text, created, "", files, emptyList())
        }
        val type = if (item.isAssignment) StreamPostType.GC_ASSIGNMENT else StreamPostType.ANNOUNCEMENT
        // No author comes with the stream's items; an announcement's heading shows as its subtitle.
        return mapper.toPostUi(StreamPost(item.id, type, StreamAuthor("", "", null), message, title))
    }
}
