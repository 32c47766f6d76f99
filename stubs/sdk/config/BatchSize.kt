/* Stand-in for a logging SDK's batch size setting (only the value the configuration names). */
package sdk.config

enum class BatchSize { MEDIUM }
