/*
 * Suspends for three seconds, then sets an assignment holder's timestamp, broadcast divider and
 * options button to GONE.
 */
package app.ui.adapters

import android.view.View
import com.branelor.core.ui.customviews.TimeAgo
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.delay

internal suspend fun hideViewsAfterDelay(holder: AssignmentViewHolder) {
    delay(3000L)
    with(holder.binding) {
        (timestamp as TimeAgo).visibility = View.GONE
        broadcastDivider.visibility = View.GONE
        (bOptions as MaterialButton).visibility = View.GONE
    }
}
