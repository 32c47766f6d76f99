package app.support2

import android.view.View
import k.f_2

class DialogButtonClickListener(
    private val action: () -> Unit,
    private val dialog: f_2,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Both branches run the action and then dismiss, so kind does not change the behaviour.
        when (kind) {
            0 -> {
                action()
                dialog.dismiss()
            }
            else -> {
                action()
                dialog.dismiss()
            }
        }
    }
}
