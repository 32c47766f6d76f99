package eh

import java.io.File

/** Stands in for firebase-crashlytics' CrashlyticsReportWithSessionId (R8-merged name): b the session id, c the report file. */
class a_2(@JvmField val b: String, @JvmField val c: File)
