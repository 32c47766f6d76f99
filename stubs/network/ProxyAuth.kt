/* Stand-in for a logging SDK's proxy authentication setting: NONE sends no credentials. */
package network

enum class ProxyAuth { NONE }
