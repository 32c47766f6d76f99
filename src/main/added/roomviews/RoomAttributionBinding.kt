package roomviews

import android.widget.ImageView

/** A room screen's translation attribution image. */
class RoomAttributionBinding(val ivGoogleAttribution: ImageView)
