package viewutils

import android.view.View

/** Runs [action] on each click. */
class ClickListenerAdapter(private val action: () -> Unit) : View.OnClickListener {
    override fun onClick(view: View) = action()
}
