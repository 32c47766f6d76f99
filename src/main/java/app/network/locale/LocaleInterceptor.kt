/*
 * Rewrites outgoing requests for recognised apps. It fills a "[class_id]" path placeholder from
 * pathSegment, adds a locale query parameter to GET requests that lack one, otherwise adds a ward
 * id query parameter, and adds a ward id header when none is present. The mutable wardId and
 * pathSegment fields are read on every request, so setting them changes all later calls.
 */
package app.network.locale

import extensions.isKnownApp
import kotlinx.coroutines.runBlocking
import app.language.GetCurrentLocaleUseCase
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

class LocaleInterceptor(val localeProvider: GetCurrentLocaleUseCase) : Interceptor {

  var wardId: String? = null

  var pathSegment: String? = null

  override fun intercept(chain: Interceptor.Chain): Response {
    val originalRequest = chain.request().newBuilder().build()
    var url = originalRequest.url

    val fullUrl = url.toString()
    val knownEdoApp = setOf("thrillshare", "edurooms", "appsync-api").firstOrNull { fullUrl.contains(it) }
    val appIsValid = knownEdoApp.isKnownApp()

    // Substitution happens only on these hosts and only while pathSegment is set.
    if (url.host.contains("rooms-api.") || url.host.contains("lms-")) {
      pathSegment?.let { pathSegment ->
        val urlBuilder = url.newBuilder()
        if (url.pathSegments.contains("[class_id]")) {
          val classIdIndex = url.pathSegments.indexOf("[class_id]")
          // Replaces the "[class_id]" placeholder segment with the stored path segment.
          urlBuilder.setPathSegment(classIdIndex, pathSegment)
        }
        url = urlBuilder.build()
      }
    }

    val urlBuilder = url.newBuilder().apply {
      if (!url.pathSegments.contains("query") && appIsValid && originalRequest.method == "GET") {

        val paramValue = url.queryParameter("locale")
        if (paramValue.isNullOrEmpty()) {
          // runBlocking holds the calling network thread until the current locale is fetched.
          val language = runBlocking {
            localeProvider.execute().code
          }

          addQueryParameter("locale", language)
          // Once the locale is added, the ward id parameter is left out.
          return@apply
        }
      }

      val wardId = wardId
      if (appIsValid && wardId != null) {
        // The name becomes "Lms_Ward_Id" after the replace and "lms_ward_id" after lowercasing.
        addQueryParameter("Lms-Ward-Id".replace("-", "_").orEmpty().lowercase(Locale.getDefault()), wardId)
      }
    }
    url = urlBuilder.build()

    val requestBuilder = originalRequest.newBuilder().apply {
      // Requests to paths with a "query" segment never get the header.
      if (!url.pathSegments.contains("query") && appIsValid && originalRequest.header("Lms-Ward-Id") == null) {
        val wardId = wardId
        if (wardId != null) {
          addHeader("Lms-Ward-Id", wardId)
        }
      }

      url(url)
    }
    return chain.proceed(requestBuilder.build())
  }
}
