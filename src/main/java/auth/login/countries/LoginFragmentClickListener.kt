/*
 * Handles the login screen's two click actions, chosen by clickType. 0 sets the view model's
 * secondary navigation flag to true. Any other value reads the username and password fields, calls
 * onLoginRequested and then launches a session fetch in the view model's scope.
 */
package auth.login.countries

import android.view.View
import androidx.lifecycle.viewModelScope
import app.auth.login.FetchSessionCoroutine
import com.branelor.auth.login.ui.adapters.LoginUserPasswordFragment
import com.branelor.core.ui.customviews.RequiredFieldTextInputEditText
import kotlinx.coroutines.launch

class LoginFragmentClickListener(
    val fragment: LoginUserPasswordFragment,
    val clickType: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (clickType) {
            0 -> {
                fragment.viewModel.secondaryNavigation.value = true
                return
            }
            else -> {
                fragment.viewModel.apply {
                    // A null binding or field still yields a string, because toString on a null
                    // value gives "null".
                    val name = (fragment.binding?.usernameInput as RequiredFieldTextInputEditText?)?.text.toString()
                    val password = (fragment.binding?.passwordInput as RequiredFieldTextInputEditText?)?.text.toString()
                    onLoginRequested()
                    viewModelScope.launch(block = FetchSessionCoroutine(this, name, password, null))
                }
                return
            }
        }
    }
}
