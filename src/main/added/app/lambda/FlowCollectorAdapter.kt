package app.lambda

import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import views.FormsV2ListBinding

/**
 * Stands in for the first-commit kind-merged collector of this name
 * (src/main/java/app/lambda/FlowCollectorAdapter.kt), whose other kinds reach the home, notification,
 * staff, behavior, class info and assignment screens. Only kind 17 is here: the translation
 * attribution shows while the app's language differs from the content's. It goes when that class
 * comes in.
 */
class FlowCollectorAdapter(val kind: Int, val target: Any?) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val binding = target as FormsV2ListBinding
        binding.ivGoogleAttribution.visibility = if (value as Boolean) View.VISIBLE else View.GONE
    }
}
