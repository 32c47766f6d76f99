/*
 * Runs the stored action on every view click; each kind value leads to the same call.
 */
package app.media

import android.view.View

class ClickListenerAction(val action: () -> Unit, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View): Unit = when (kind) {
        0 -> action.invoke()
        1 -> action.invoke()
        2 -> action.invoke()
        else -> action.invoke()
    }
}
