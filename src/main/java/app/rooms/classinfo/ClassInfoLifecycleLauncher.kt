/*
 * Starts collecting class-info state each time the fragment reaches STARTED and cancels that
 * collection whenever it falls below STARTED.
 */
package app.rooms.classinfo

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.branelor.rooms.classinfo.ui.ClassInfoFragment

object ClassInfoLifecycleLauncher {
    suspend fun launch(fragment: ClassInfoFragment) {
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            ClassInfoStateCollector.collect(fragment)
        }
    }
}
