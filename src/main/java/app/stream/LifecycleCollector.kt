package app.stream

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import com.branelor.rooms.streams.ui.StreamsFragment

import kotlinx.coroutines.CoroutineScope

import databinding.EventItemBinding
import app.lambda.FlowCollectorAdapter

/**
 * Collects the locale flow into the binding while the fragment is started.
 */
internal suspend fun CoroutineScope.collectLifecycle(
    binding: EventItemBinding,
    fragment: StreamsFragment,
) {
    // Locale updates reach the binding only while the fragment is at least STARTED; collection is
    // restarted on each return.
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        fragment.viewModel.localeFlow.collect(
            FlowCollectorAdapter(10, binding)
        )
    }
}
