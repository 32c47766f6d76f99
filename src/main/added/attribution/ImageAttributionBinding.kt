package attribution

import android.widget.ImageView

/** A screen's translation attribution image. */
class ImageAttributionBinding(val ivGoogleAttribution: ImageView)
