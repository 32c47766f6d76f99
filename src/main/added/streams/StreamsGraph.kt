/*
 * Builds the stream's parts from the stored settings. The data source factory gets its API and
 * class id through lambdas, so each use looks them up again. The translation use case sends a post
 * id with the current language code and turns the answer into TranslateSuccess or TranslateError.
 */
package streams

import assignmentsdata.AssignmentsGraph
import com.branelor.rooms.streams.provider.repository.remote.api.StreamsApi
import com.branelor.rooms.streams.provider.repository.remote.api.models.TranslatePostRequestDTO
import com.google.android.gms.internal.measurement.J1_2
import org.json.JSONObject
import preferences.SharedPreferencesManager
import translation.TranslateError
import translation.TranslateSuccess
import translation.TranslatedPost

/** How AppDependencies builds the stream's parts (base URL "api_url", else "auth_url"). */
object StreamsGraph {
    /** The stream's pages of the selected class ("last_selected_class"). */
    @JvmStatic
    fun dataSourceFactory(preferences: SharedPreferencesManager): StreamsDataSourceFactory =
        StreamsDataSourceFactory({ ClassStreamGraph.classStreamApi(preferences) }, { preferences.getString("last_selected_class", "") })

    /** The translate-post use case: a post into the app's language. */
    @JvmStatic
    fun translatePostUseCase(preferences: SharedPreferencesManager, language: app.language.GetCurrentLocaleUseCase): J1_2 {
        // Built on the first translation rather than when the use case is made, then reused by
        // later translations.
        val api by lazy { AssignmentsGraph.create(preferences, StreamsApi::class.java, "api_url", "auth_url") }
        return J1_2.ofTranslation { postId ->
            try {
                // The language is read on each request, so a language change applies from the next
                // translation.
                val response = api.translatePost(TranslatePostRequestDTO(postId, language().code))
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    TranslateSuccess(TranslatedPost(body.title, body.content))
                } else {
                    // Reads the "error" field of a JSON error body, e.g. {"error":"Too long"}
                    // gives "Too long"; a missing or non-JSON body gives null.
                    TranslateError(response.errorBody()?.string()?.let { runCatching { JSONObject(it).optString("error") }.getOrNull() })
                }
            } catch (e: kotlinx.coroutines.CancellationException) {
                // Rethrown so a cancelled coroutine stops instead of reporting a failed
                // translation.
                throw e
            } catch (e: Exception) {
                // Network and parsing failures become an error carrying the exception's message.
                TranslateError(e.message)
            }
        }
    }
}
