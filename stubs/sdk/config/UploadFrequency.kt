/* Stand-in for a logging SDK's upload frequency setting (only the value the configuration names). */
package sdk.config

enum class UploadFrequency { AVERAGE }
