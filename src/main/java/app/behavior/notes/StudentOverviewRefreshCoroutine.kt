/*
 * Runs overview event collection only while the fragment is resumed. Collection is cancelled when
 * the lifecycle drops below RESUMED and restarts on each later resume.
 */
package app.behavior.notes

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import overview.LayoutBinder
import com.branelor.pbis.behavior.StudentOverviewFragment

suspend fun StudentOverviewFragment.refreshStudentOverview(
    state: LayoutBinder
) {
    repeatOnLifecycle(Lifecycle.State.RESUMED) {
        loadStudentOverview(state)
    }
}
