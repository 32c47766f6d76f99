/*
 * Suspends for three seconds, then hides a message details holder's timestamp, its info button
 * and, only when showMarker is set, its marker.
 */
package app.ui.adapters

import android.view.View
import android.widget.ImageView
import com.branelor.core.ui.customviews.TimeAgo
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.delay

internal suspend fun hideDetailsAfterDelay(holder: MessageDetailsViewHolder, showMarker: Boolean) {
    // delay is cancellable, so if the launching scope is cancelled first, the views stay visible.
    delay(3000L)
    (holder.binding.timestamp as TimeAgo).visibility = View.GONE
    if (showMarker) (holder.binding.messageMarker as ImageView).visibility =
        View.GONE
    (holder.binding.bInfo as MaterialButton).visibility = View.GONE
}
