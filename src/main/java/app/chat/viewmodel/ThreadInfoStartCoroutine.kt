/*
 * Ties thread-state collection to the fragment's lifecycle.
 */
package app.chat.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.branelor.chat.ui.threadinfo.ThreadInfoFragment

suspend fun ThreadInfoFragment.startCollecting() {
    // The block runs each time the lifecycle reaches STARTED and is cancelled when it drops below
    // STARTED.
    repeatOnLifecycle(
        Lifecycle.State.STARTED,
    ) {
        collectThreadState()
    }
}
