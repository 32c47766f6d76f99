// Stand-in for the GraphQL client's conversion of its header list (name to value pairs) to OkHttp headers.
package headers

import okhttp3.Headers

object HeaderUtils {
    @JvmStatic
    fun toHeaders(headers: List<*>): Headers =
        Headers.Builder().apply { for (h in headers) (h as Pair<*, *>).let { add(it.first.toString(), it.second.toString()) } }.build()
}
