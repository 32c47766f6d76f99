package staffviews

import android.widget.ImageView

/** The staff directory's translation attribution image. */
class StaffBinding(val ivGoogleAttribution: ImageView)
