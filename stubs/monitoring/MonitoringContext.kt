/*
 * Stand-in for the monitoring SDK's context (see MonitoringSdk): what each feature of the SDK
 * reports, by feature name ("session-replay", ...).
 */
package monitoring

class MonitoringContext(val featureContexts: Map<String, Map<String, Any?>> = emptyMap())
