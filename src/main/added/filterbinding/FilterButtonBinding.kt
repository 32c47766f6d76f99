package filterbinding

import android.widget.FrameLayout
import com.google.android.material.button.MaterialButton

/** The Apply bar under the filters sheet: its [root] frame and its [button]. */
class FilterButtonBinding(val root: FrameLayout, val button: MaterialButton)
