package badges

import app.main.data.MainApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The unread counts shown as badges: by section ([badges], keyed by section name) and by class
 * ([classBadges], keyed by class id). [refreshBadges] loads them from the server.
 */
class BadgesNotifier(private val api: () -> MainApi) {

    private val sectionCounts = MutableStateFlow<Map<String, Int>>(emptyMap())
    val badges: StateFlow<Map<String, Int>> = sectionCounts

    private val classCounts = MutableStateFlow<Map<String, Int>>(emptyMap())
    val classBadges: StateFlow<Map<String, Int>> = classCounts

    private var refreshJob: Job? = null

    /** Loads the counts in [scope]; a refresh still running is replaced. Failures keep the old counts. */
    fun refreshBadges(scope: CoroutineScope) {
        refreshJob?.cancel()
        refreshJob = scope.launch {
            try {
                val response = api().getBadges()
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    sectionCounts.value = body.sections.orEmpty()
                    classCounts.value = body.classes.orEmpty()
                    streamCounts.value = body.streams.orEmpty()
                }
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                timber.log.Timber.w(e, "badges not loaded")
            }
        }
    }

    /** Drops every count, as when the user leaves the rooms or signs out; a refresh still running would bring them back. */
    fun clearBadges() {
        release()
        sectionCounts.value = emptyMap()
        classCounts.value = emptyMap()
    }

    /** Stops a refresh in progress (the screen that asked for it is going away). */
    fun release() {
        refreshJob?.cancel()
        refreshJob = null
    }

    private val streamCounts = MutableStateFlow<Map<String, Int>>(emptyMap())
    private val streamCount = MutableStateFlow(BadgeCount(0))

    /** The unseen posts of the stream [startObservingEvent] follows. */
    val postResponse: StateFlow<BadgeCount> = streamCount

    /** Loads the counts in [scope] and follows the unseen posts of class [classId]'s stream in [postResponse]. */
    fun startObservingEvent(classId: String, @Suppress("UNUSED_PARAMETER") section: String, scope: CoroutineScope) {
        refreshBadges(scope)
        scope.launch {
            streamCounts.collect { counts -> streamCount.value = BadgeCount(counts[classId] ?: 0) }
        }
    }
}
