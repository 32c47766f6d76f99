// Stand-in for WindowInsetsControllerCompat's implementation before API 30 (package-private there).
package insets

import android.view.View

class InsetsControllerFallback(val kind: Int, val view: View?)
