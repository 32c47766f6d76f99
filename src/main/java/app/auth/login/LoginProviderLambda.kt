/*
 * A zero-argument function whose result depends on id: 0 yields a new LoginWebViewClient for the
 * fragment's view model, and any other id starts an activity and returns Unit.
 */
package app.auth.login

import android.content.Intent
import android.net.Uri
import com.branelor.auth.login.ui.LoginFragment

class LoginProviderLambda(
    private val fragment: LoginFragment,
    private val id: Int,
) : () -> Any {
    override fun invoke(): Any = when (id) {
        0 -> LoginWebViewClient(fragment.viewModel)
        else -> {
            // Opens the companion app if installed, otherwise its store page
            val packageManager = fragment.requireContext().packageManager
            // A null package manager also falls back to the market intent.
            val launchIntent = packageManager?.getLaunchIntentForPackage("com.example.companionapp")
                ?: Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.example.companionapp")
                )
            fragment.startActivity(launchIntent)
            Unit
        }
    }
}
