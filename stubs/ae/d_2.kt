package ae

/** Stands in for a tracing SDK's header types (R8-merged name). */
enum class d_2 { DATADOG, B3, B3MULTI, TRACECONTEXT }
