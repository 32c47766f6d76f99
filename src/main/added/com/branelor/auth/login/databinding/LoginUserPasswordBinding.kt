/*
 * Binds the username-and-password page. bind resolves the two text fields and the login and cancel
 * buttons in order, and inflate builds the layout before calling bind. Two aliases return the same
 * field views under other names.
 */
package com.branelor.auth.login.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.branelor.auth.login.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import views.ViewFinder

/** The username-and-password page of the sign-in screen (layout login_user_password). */
class LoginUserPasswordBinding(
    private val rootView: LinearLayout,
    @JvmField val etUserIdentifier: TextInputEditText,
    @JvmField val etPassword: TextInputEditText,
    @JvmField val btLoginUserPassword: MaterialButton,
    @JvmField val btCancel: MaterialButton,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    /** The username and password fields under the names the login button's listener reads. */
    val usernameInput: TextInputEditText get() = etUserIdentifier
    val passwordInput: TextInputEditText get() = etPassword

    companion object {
        @JvmStatic
        fun bind(view: View): LoginUserPasswordBinding {
            // Lookups run in the order of the constructor's arguments. The first null result ends
            // the block, and its id, kept in id, names the view in the exception. A view of the
            // wrong type throws ClassCastException from the cast instead.
            var id = R.id.et_user_identifier
            run bind@{
                val identifier = ViewFinder.findChildView(id, view) as TextInputEditText? ?: return@bind
                id = R.id.et_password
                val password = ViewFinder.findChildView(id, view) as TextInputEditText? ?: return@bind
                id = R.id.bt_login_user_password
                val login = ViewFinder.findChildView(id, view) as MaterialButton? ?: return@bind
                id = R.id.bt_cancel
                val cancel = ViewFinder.findChildView(id, view) as MaterialButton? ?: return@bind
                // The root itself must be a LinearLayout, or this cast throws.
                return LoginUserPasswordBinding(view as LinearLayout, identifier, password, login, cancel)
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LoginUserPasswordBinding {
            // parent is passed only for layout params. Attaching happens below, after inflation.
            val root = inflater.inflate(R.layout.login_user_password, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }
    }
}
