/*
 * Shows the non-cancelable full-screen no-rooms dialog on the parent fragment manager, tagged so
 * that a visible copy is not shown twice.
 */
package app.auth.login

import androidx.fragment.app.DialogFragment
import com.branelor.auth.login.ui.LoginFragment
import com.branelor.auth.login.ui.NoRoomsAccessDialog

class NoRoomsDialogShower(private val fragment: LoginFragment) {

    fun showIfNeeded() {
        val fm = fragment.parentFragmentManager
        val tag = NoRoomsAccessTag::class.java.simpleName
        // False when no fragment has the tag or when it is hidden.
        val alreadyShown = fm.findFragmentByTag(tag)?.isVisible == true

        if (!alreadyShown) {
            val dialog = NoRoomsAccessDialog()
            dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullDialogScreen)
            dialog.isCancelable = false
            dialog.show(fm, tag)
        }
    }
}
