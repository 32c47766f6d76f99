package app.ui

import android.view.View

/** A click listener that hands the tapped view to [action]. */
class LambdaClickListener(private val action: (Any?) -> Any?) : View.OnClickListener {
    override fun onClick(view: View?) {
        action(view)
    }
}
