/* Stand-in for a logging SDK's NDK crash log model (the SDK is not served here). */
@file:Suppress("ClassName")

package zd

class e_2(val signal: Int, val timestamp: Long, val signalName: String, val message: String, val stacktrace: String)
