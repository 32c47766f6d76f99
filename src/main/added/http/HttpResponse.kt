package http

/** An HTTP answer as OkHttp gives it. */
typealias HttpResponse = okhttp3.Response
