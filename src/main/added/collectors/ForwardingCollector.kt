package collectors

/** A collector that values are handed on to. */
typealias ForwardingCollector = kotlinx.coroutines.flow.FlowCollector<Any?>
