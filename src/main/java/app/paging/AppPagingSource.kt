/*
 * Adapts seven backends to one androidx Paging source whose keys and items are typed Any: school
 * sections followed by menu forms, news articles, notification announcements, notification
 * messages, forms-page search results, chat thread attachments and live feed posts. A private
 * constructor stores an integer type with three untyped slots, and each public secondary
 * constructor fixes the type and decides what goes into getDataSource, mapper and query. load
 * branches on type, casts the slots back to their concrete classes, calls the matching use case or
 * repository, maps the response into UI models and builds a LoadResult.Page with numeric or cursor
 * keys. getRefreshKey uses the same type split to choose where a refresh restarts.
 */
package app.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.branelor.chat.provider.repository.ThreadInfoRepository as ChatMessagesRepository
import chatmappers.ChatMessageAttachmentMapper
import domain.ChatThreadMessages
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.media.sytalix.details.models.FormV2UI
import com.branelor.media.news.ui.model.NewsUI
import com.branelor.notification.center.ui.models.AnnouncementUI
import com.branelor.notification.center.ui.models.AuthorUI
import com.branelor.notification.center.ui.models.MessageUI
import com.branelor.notification.center.ui.models.ParticipantUI
import com.branelor.notification.center.ui.models.WardUI
import com.google.android.gms.internal.measurement.J1_2
import formsdata.FormsV2Response
import forms.domain.GetActiveFormsV2OnFormsPageUseCase
import formsdomain.GetActiveFormsV2OnMenuUseCase
import mappers.AttachmentsUiDataMapper
import livefeeddata.LiveFeedPage
import livefeeddomain.GetLiveFeedListUseCase
import livefeedmodels.LiveFeedUI
import app.attachments.ui.SheetDialogLauncher
import app.media.CompositeHelper
import newsdata.NewsArticlesPage
import newsdomain.GetNewsArticlesUseCase
import notificationdomain.GetNotificationCenterAnnouncementsUseCase
import notificationdomain.GetNotificationCenterMessagesUseCase
import app.auth.login.ModuleDispatcher
import notifications.ActivityFilter
import notifications.AnnouncementsPage
import notifications.MessagesPage
import results.SuccessResult
import app.result.ResultUtils
import school.SectionType
import app.school.Section as SectionUI
import utils.ColorUtils

/**
 * Paging source shared by several lists; [type] selects which data source is paged.
 * Types 0, 1, 4 and 6 use page numbers as keys, types 2, 3 and 5 use string cursors.
 */
class AppPagingSource private constructor(
    val type: Int,
    val getDataSource: Any,
    val mapper: Any,
    val query: Any?,
) : PagingSource<Any, Any>() {
    /**
     * Type 0: the J1_2 instance goes into getDataSource, the menu forms use case into mapper and
     * the CompositeHelper into query; the type 0 branch of load reads getDataSource and mapper.
     */
    constructor(
        getCurrentSchoolUseCase: J1_2,
        getActiveFormsV2OnMenuUseCase: GetActiveFormsV2OnMenuUseCase,
        sectionUIDataMapper: CompositeHelper,
    ) : this(0, getCurrentSchoolUseCase, getActiveFormsV2OnMenuUseCase, sectionUIDataMapper)

    /**
     * Type 1: the news use case is the data source, and the nullable district code, stored in
     * query, is passed to every news request.
     */
    constructor(
        getNewsArticlesUseCase: GetNewsArticlesUseCase,
        mapper: CompositeHelper,
        districtCodeCode: Long?,
    ) : this(1, getNewsArticlesUseCase, mapper, districtCodeCode)

    /**
     * Type 6: same slot layout as type 1, but load reaches this case through its else branch
     * rather than a branch of its own.
     */
    constructor(
        getLiveFeedListUseCase: GetLiveFeedListUseCase,
        mapper: SheetDialogLauncher,
        districtCodeCode: Long?
    ) : this(6, getLiveFeedListUseCase, mapper, districtCodeCode)

    /**
     * Type 2: the ActivityFilter is stored in mapper, which load casts back to ActivityFilter, and
     * the ModuleDispatcher is stored in query.
     */
    constructor(
        getNotificationCenterAnnouncementsUseCase: GetNotificationCenterAnnouncementsUseCase,
        activityType: ActivityFilter,
        mapper: ModuleDispatcher
    ) : this(
        2,
        getNotificationCenterAnnouncementsUseCase,
        activityType,
        mapper
    )

    /**
     * Type 3: same slot layout as type 2, with the messages use case as data source and the filter
     * in mapper.
     */
    constructor(
        getNotificationCenterMessagesUseCase: GetNotificationCenterMessagesUseCase,
        activityFilter: ActivityFilter,
        mapper: ModuleDispatcher
    ) : this(
        3,
        getNotificationCenterMessagesUseCase,
        activityFilter,
        mapper
    )

    /**
     * Type 4: the search text is stored in query and cast back to String for every forms-page
     * request.
     */
    constructor(
        getActiveFormsV2OnFormsPageUseCase: GetActiveFormsV2OnFormsPageUseCase,
        mapper: AttachmentsUiDataMapper,
        search: String,
    ) : this(
        4,
        getActiveFormsV2OnFormsPageUseCase,
        mapper,
        search
    )

    /**
     * Type 5: threadId may be null and is passed unchanged to getThreadMessages on every load.
     */
    constructor(
        repository: ChatMessagesRepository,
        mapper: ChatMessageAttachmentMapper,
        threadId: String?,
    ) : this(
        5,
        repository,
        mapper,
        threadId
    )

    /**
     * Chooses the key Paging passes to load when the data is invalidated and reloaded around the
     * user's current position.
     */
    override fun getRefreshKey(state: PagingState<Any, Any>): Any? {
        return when (type) {
            // Cursor keys give no way to name the middle of the list, so these types always
            // refresh with a null key, which their load branches treat as the first page.
            2, 3, 5 -> {
                null
            }
            else -> {
                // Keys here are page numbers, so the anchored page is prevKey + 1, or nextKey - 1
                // when it has no prevKey and that is above 0. For example, a page with prevKey 2
                // refreshes from key 3.
                // With no anchor position the result is null, and the refresh reloads from the
                // first page.
                state.anchorPosition?.let { anchorPosition ->
                    val anchorPage = state.closestPageToPosition(anchorPosition)
                    (anchorPage?.prevKey as Int?)
                        ?.let { prevKey -> prevKey + 1 }
                        ?: kotlin.run {
                            (anchorPage?.nextKey as Int?)
                                ?.let { nextKey -> (nextKey - 1).takeIf { it > 0 } }
                        }
                }
            }
        }
    }

    /**
     * Each branch returns a Page of mapped items, or LoadResult.Error when ResultUtils reports the
     * call as unsuccessful; that Error wraps a bare Exception with no message or cause.
     */
    override suspend fun load(params: LoadParams<Any>): LoadResult<Any, Any> {
        return when (type) {
            // Type 0 joins two sources in one list: a null key gives the school's sections,
            // integer keys give pages of active menu forms.
            0 -> {
                // Only the sections of the object returned by w() are used here.
                val school = (getDataSource as J1_2).w()
                val districtSchoolListResponse = school.sections
                // The first page shows the school's sections, the following pages add the active forms
                if (params.key == null) {
                    // nextKey 1 sends the next load to forms page 1 and prevKey null stops paging
                    // upward. getRefreshKey turns this page's nextKey 1 into 0 and then null, so a
                    // refresh anchored here reloads the sections.
                    return LoadResult.Page(districtSchoolListResponse, null, 1)
                }
                // The fallback 1 is never reached in this branch, since a null key already
                // returned above.
                val nextPageNumber = params.key as Int? ?: 1
                val activeFormsV2Results =
                    (mapper as GetActiveFormsV2OnMenuUseCase).getMenuForms(
                        nextPageNumber,
                        params.loadSize
                    )
                if (!ResultUtils.isSuccessful(activeFormsV2Results)) {
                    LoadResult.Error(Exception())
                } else {
                    val responseForms =
                        (activeFormsV2Results as SuccessResult<*>).data as FormsV2Response
                    // Each form becomes a section of type FORMS_V2_DETAIL; a missing slug falls
                    // back to the literal forms_v2, and the remaining fields are set to an empty
                    // list, an empty string and 0.
                    val sectionsList = responseForms.forms.map { form ->
                        SectionUI(
                            form.id.toLong(),
                            form.title,
                            form.slug ?: "forms_v2",
                            emptyList(),
                            "",
                            SectionType.FORMS_V2_DETAIL,
                            0
                        )
                    }

                    // Page 1 gets no previous key, so a list whose first load is forms page 1, for
                    // example after a refresh from key 1, does not load the sections page above
                    // it.
                    val prevKey =
                        if (nextPageNumber <= 1) null else nextPageNumber - 1
                    // Example: page 2 of 3 gives prevKey 1 and nextKey 3; page 3 of 3 gives
                    // nextKey null, which ends paging; a totalPages of 0 or 1 also ends after page
                    // 1.
                    val nextKey =
                        if (nextPageNumber >= responseForms.totalPages) null else nextPageNumber + 1
                    // itemsBefore is orZero of prevKey times loadSize, e.g. prevKey 2 with
                    // loadSize 20 gives 40; itemsAfter Int.MIN_VALUE is Paging's COUNT_UNDEFINED,
                    // so no count of later items is reported.
                    LoadResult.Page(
                        sectionsList, prevKey, nextKey,
                        ColorUtils.orZero(prevKey) * params.loadSize,
                        Int.MIN_VALUE
                    )
                }
            }

            1 -> {
                // Type 1 pages news with 1-based page numbers; the null key of the first load
                // becomes page 1.
                val nextPageNumber = params.key as Int? ?: 1
                val newsResults =
                    (getDataSource as GetNewsArticlesUseCase).getNewsArticles(
                        query as Long?,
                        nextPageNumber,
                        params.loadSize
                    )
                if (!ResultUtils.isSuccessful(newsResults)) {
                    LoadResult.Error(Exception())
                } else {
                    val newsResponseUI = (newsResults as SuccessResult<*>).data as NewsArticlesPage
                    val data = newsResponseUI.articles

                    // Copies the article fields one to one into NewsUI in the same order.
                    val newsFormattedList = data.map { news ->
                        NewsUI(
                            news.id,
                            news.title,
                            news.body,
                            news.summary,
                            news.author,
                            news.publishedAt,
                            news.imageUrl,
                            news.link,
                            news.schoolName,
                            news.tags
                        )
                    }

                    // Same page arithmetic as type 0: prevKey null on page 1, nextKey null once
                    // the page number reaches totalPages.
                    val prevKey =
                        if (nextPageNumber <= 1) null else nextPageNumber - 1
                    val nextKey =
                        if (nextPageNumber >= newsResponseUI.totalPages) null else nextPageNumber + 1
                    LoadResult.Page(
                        newsFormattedList, prevKey, nextKey,
                        ColorUtils.orZero(prevKey) * params.loadSize,
                        Int.MIN_VALUE
                    )
                }
            }

            2 -> {
                // Only the unread filter is sent to the server
                val activityFilter =
                    (mapper as ActivityFilter).takeIf { it == ActivityFilter.ACTIVITY_FILTER_UNREAD }
                // The key is the cursor handed out by the previous page, null on the first load.
                // The filter goes by its enum name, or as null when it is not the unread filter,
                // so every other filter asks for the unfiltered list.
                val response =
                    (getDataSource as GetNotificationCenterAnnouncementsUseCase).getAnnouncements(
                        params.loadSize,
                        params.key as String?,
                        activityFilter?.name
                    )
                if (!ResultUtils.isSuccessful(response)) {
                    LoadResult.Error(Exception())
                } else {
                    // A null announcement list maps to an empty list; each announcement keeps its
                    // author and its wards as nested UI models.
                    val data =
                        (response.payload as AnnouncementsPage?)?.announcements?.map { dataResponse ->
                            AnnouncementUI(
                                dataResponse.id,
                                dataResponse.title,
                                dataResponse.body,
                                dataResponse.createdAt,
                                dataResponse.author.let { senderResponse ->
                                    AuthorUI(
                                        senderResponse.id,
                                        senderResponse.firstName,
                                        senderResponse.lastName,
                                        senderResponse.avatarUrl
                                    )
                                },
                                dataResponse.wards.map { wardResponse ->
                                    WardUI(
                                        wardResponse.id,
                                        wardResponse.firstName,
                                        wardResponse.lastName,
                                        wardResponse.avatarUrl,
                                        wardResponse.schoolName
                                    )
                                },
                                dataResponse.isRead,
                                dataResponse.recipientsCount,
                                dataResponse.type
                            )
                        } ?: emptyList()

                    val notificationCenterPaginationResponse =
                        response.payload as AnnouncementsPage
                    // prevKey is always null, so this list only pages forward. The next cursor is
                    // kept only when it is non-empty and this page had items, so an empty page
                    // ends paging even if the server still sent a cursor.
                    LoadResult.Page(
                        data,
                        null,
                        notificationCenterPaginationResponse.nextCursor.takeIf { it.isNotEmpty() && data.isNotEmpty() }
                    )
                }
            }

            3 -> {
                // Only the unread filter is sent to the server
                val activityFilter =
                    (mapper as ActivityFilter).takeIf { it == ActivityFilter.ACTIVITY_FILTER_UNREAD }
                // Same request shape as type 2, sent to the messages use case.
                val response =
                    (getDataSource as GetNotificationCenterMessagesUseCase).getMessages(
                        params.loadSize,
                        params.key as String?,
                        activityFilter?.name
                    )
                if (!ResultUtils.isSuccessful(response)) {
                    LoadResult.Error(Exception())
                } else {
                    val notificationCenterPaginationResponse =
                        response.payload as MessagesPage
                    // Besides author and wards, each message also carries its participants, its
                    // participants count and its thread id.
                    val data =
                        notificationCenterPaginationResponse.messages.map { dataResponse ->
                            MessageUI(
                                dataResponse.id,
                                dataResponse.subject,
                                dataResponse.body,
                                dataResponse.createdAt,
                                dataResponse.author.let { senderResponse ->
                                    AuthorUI(
                                        senderResponse.id,
                                        senderResponse.firstName,
                                        senderResponse.lastName,
                                        senderResponse.avatarUrl
                                    )
                                },
                                dataResponse.wards.map { wardResponse ->
                                    WardUI(
                                        wardResponse.id,
                                        wardResponse.firstName,
                                        wardResponse.lastName,
                                        wardResponse.avatarUrl,
                                        wardResponse.schoolName
                                    )
                                },
                                dataResponse.participants.map { recipientResponse ->
                                    ParticipantUI(
                                        recipientResponse.id,
                                        recipientResponse.name,
                                        recipientResponse.avatarUrl
                                    )
                                },
                                dataResponse.isRead,
                                dataResponse.participantsCount,
                                dataResponse.threadId,
                                dataResponse.type
                            )
                        }
                    val nextCursor = (response.payload as MessagesPage).nextCursor
                    // Same stop rule as type 2: forward only, ending on an empty cursor or an
                    // empty page.
                    LoadResult.Page(
                        data,
                        null,
                        nextCursor.takeIf { it.isNotEmpty() && data.isNotEmpty() }
                    )
                }
            }

            4 -> {
                // Type 4 pages the forms-page results by page number, sending the stored search
                // text with each request; a null key becomes page 1.
                val nextPageNumber = params.key as Int? ?: 1
                val activeFormsV2Results =
                    (getDataSource as GetActiveFormsV2OnFormsPageUseCase).getFormsPage(
                        query as String, nextPageNumber, params.loadSize
                    )
                if (!ResultUtils.isSuccessful(activeFormsV2Results)) {
                    LoadResult.Error(Exception())
                } else {
                    val responseForms =
                        (activeFormsV2Results as SuccessResult<*>).data as FormsV2Response
                    // Each form maps one to one into FormV2UI.
                    val data = responseForms.forms.map { form ->
                        FormV2UI(
                            form.id,
                            form.title,
                            form.description,
                            form.createdAt,
                            form.updatedAt,
                            form.status
                        )
                    }

                    // Same page arithmetic as type 0, e.g. page 4 of 4 gives prevKey 3 and nextKey
                    // null.
                    val prevKey =
                        if (nextPageNumber <= 1) null else nextPageNumber - 1
                    val nextKey =
                        if (nextPageNumber >= responseForms.totalPages) null else nextPageNumber + 1

                    // itemsBefore and itemsAfter follow the same rule as types 0 and 1.
                    LoadResult.Page(
                        data,
                        prevKey,
                        nextKey,
                        ColorUtils.orZero(prevKey) * params.loadSize,
                        Int.MIN_VALUE
                    )
                }
            }

            5 -> {
                // Type 5 uses string page keys supplied by the repository in both directions.
                val pageKey = params.key as String?
                val nextPageNumber = pageKey ?: ""
                // A null key and a blank key both become null, so the repository is asked for its
                // default page; e.g. a key of two spaces is sent as null.
                val effectivePageKey =
                    nextPageNumber.takeIf { !it.isBlank() }
                val response =
                    (getDataSource as ChatMessagesRepository).getThreadMessages(
                        query as String?,
                        effectivePageKey
                    )
                if (!ResultUtils.isSuccessful(response)) {
                    LoadResult.Error(Exception())
                } else {
                    val threadMessages = (response as SuccessResult<*>).data as ChatThreadMessages
                    // Items are attachments, not messages: each message adds one entry per
                    // attachment, in message order, and a message without attachments adds none.
                    val threadMessagesData = ArrayList<Any>()

                    for (message in threadMessages.messages) {
                        val messageData =
                            message.messageAttachments.map { messageAttachment ->
                                (mapper as ChatMessageAttachmentMapper).toAttachmentUi(
                                    messageAttachment,
                                    message.createdAt
                                )
                            }
                        threadMessagesData.addAll(messageData)
                    }

                    // Empty previous or next keys become null, stopping paging in that direction;
                    // the next key also needs hasMore to equal true. A page can be empty yet keep
                    // its keys when none of its messages had attachments.
                    LoadResult.Page(
                        threadMessagesData,
                        threadMessages.previousPageKey.takeIf { it.isNotEmpty() },
                        threadMessages.nextPageKey.takeIf { it.isNotEmpty() && threadMessages.hasMore == true }
                    )
                }
            }

            else -> {
                // The else branch serves type 6, the live feed, with the same 1-based page numbers
                // as news.
                val nextPageNumber = params.key as Int? ?: 1
                val liveFeedListResults =
                    (getDataSource as GetLiveFeedListUseCase).getLiveFeedList(
                        query as Long?,
                        nextPageNumber,
                        params.loadSize
                    )
                if (!ResultUtils.isSuccessful(liveFeedListResults)) {
                    LoadResult.Error(Exception())
                } else {
                    val liveFeedListResponse =
                        (liveFeedListResults as SuccessResult<*>).data as LiveFeedPage
                    val liveFeedsList = ArrayList<LiveFeedUI>()

                    // map is used here only for its side effect of filling liveFeedsList; the list
                    // it returns is discarded.
                    liveFeedListResponse.feeds.map { liveFeedResponse ->
                        val imagesList = ArrayList<AttachmentUI>()
                        liveFeedResponse.images.map { mediaAttachmentResponse ->
                            imagesList.add(
                                AttachmentUI(
                                    mediaAttachmentResponse.id.toString(),
                                    mediaAttachmentResponse.timestamp,
                                    mediaAttachmentResponse.url,
                                    "image/*"
                                )
                            )
                        }
                        liveFeedsList.add(
                            LiveFeedUI(
                                liveFeedResponse.id,
                                liveFeedResponse.title,
                                liveFeedResponse.body,
                                liveFeedResponse.createdAt,
                                liveFeedResponse.updatedAt,
                                imagesList
                            )
                        )
                    }

                    // Same prev/next rule as the other numbered types, e.g. page 1 of 1 gives both
                    // keys null, a single-page list.
                    val prevKey =
                        if (nextPageNumber <= 1) null else nextPageNumber - 1
                    val nextKey =
                        if (nextPageNumber >= liveFeedListResponse.totalPages) null else nextPageNumber + 1
                    // itemsBefore is orZero of prevKey times loadSize, and itemsAfter stays
                    // COUNT_UNDEFINED, as for types 0, 1 and 4.
                    LoadResult.Page(
                        liveFeedsList, prevKey, nextKey,
                        ColorUtils.orZero(prevKey) * params.loadSize,
                        Int.MIN_VALUE
                    )
                }
            }
        }
    }
}
