package usecases

import assignmentsdata.AssignmentsGraph
import preferences.SharedPreferencesManager
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/** The stream's "seen" call: the posts of a class the user has seen. */
interface SeenPostsApi {
    @POST("api/v1/classes/{classId}/stream/seen")
    suspend fun markSeen(@Path("classId") classId: String, @Body postIds: List<String>): Response<Unit>
}

/**
 * Marks the posts [postIds] of class [classId] seen on the server (base URL "api_url", else
 * "auth_url"), so the stream's new-posts count drops. A failed call is thrown to the worker.
 */
class MarkAnnouncementsUseCase(
    private val preferences: SharedPreferencesManager,
    private val classId: String,
    private val postIds: List<String>,
) {
    /**
     * The form the object graph's worker factory builds (kind 2 of the first-commit
     * Ob.SchoolClickHandler): the last selected class, with the posts its stream has [shown].
     */
    constructor(kind: Int, preferences: SharedPreferencesManager) :
        this(preferences, preferences.getString("last_selected_class", ""), taken())

    companion object {
        /** The ids of the posts the stream showed, until a worker marks them seen. */
        val shown: MutableSet<String> = java.util.Collections.synchronizedSet(LinkedHashSet())

        private fun taken(): List<String> = synchronized(shown) { shown.toList() }
    }

    suspend operator fun invoke() {
        if (postIds.isEmpty()) return
        val response = AssignmentsGraph.create(preferences, SeenPostsApi::class.java, "api_url", "auth_url").markSeen(classId, postIds)
        if (!response.isSuccessful) throw IllegalStateException("seen answered " + response.code())
        shown.removeAll(postIds.toSet())
    }
}
