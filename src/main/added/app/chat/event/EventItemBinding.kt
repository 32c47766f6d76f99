package app.chat.event

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.branelor.core.ui.customviews.TimeAgo
import com.google.android.material.button.MaterialButton

/**
 * A message row of a chat thread with the details a tap reveals: the timestamp, the read marker
 * and the message info button.
 */
class EventItemBinding(
    private val rootView: ConstraintLayout,
    val bInfo: MaterialButton,
    val messageMarker: ImageView,
    val timestamp: TimeAgo,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView
}
