package analytics.tasks

import androidx.lifecycle.LifecycleOwner
import flow.FlowUtils
import kotlinx.coroutines.flow.Flow

/** Collects a flow while a screen's view is started. */
object FlowCollectKt {
    @JvmStatic
    fun <T> collectWithLifecycle(flow: Flow<T>, lifecycleOwner: LifecycleOwner, block: suspend (T) -> Unit) =
        FlowUtils.collectWithLifecycle(flow, lifecycleOwner, block)
}
