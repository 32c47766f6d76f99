/* Stand-in for a logging SDK's RUM action model (the SDK is not served here). */
@file:Suppress("ClassName")

package Zd

class j_2(val id: String)
