/*
 * User id and password page of the login flow, sharing the activity-scoped LoginViewModel with the
 * other login pages. The identifier field is prefilled with a remembered email fetched off the
 * main thread. The login button sends both fields to the view model before calling login(), cancel
 * calls cancelLogin(), and PasswordPageLinks attaches its handlers to the root view.
 */
package com.branelor.auth.login.ui.adapters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.auth.login.LoginViewModel
import app.auth.login.PasswordPageLinks
import app.auth.login.RememberedEmailContinuation
import com.branelor.auth.login.R
import com.branelor.auth.login.databinding.LoginUserPasswordBinding
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class LoginUserPasswordFragment : Hilt_LoginUserPasswordFragment() {

    /**
     * Scoped to the activity, so this page sees the same login state as its sibling pages.
     */
    val viewModel: LoginViewModel by viewModels({ requireActivity() })

    var binding: LoginUserPasswordBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflating first and then binding gives the same result as the binding's own inflate().
        binding =
            LoginUserPasswordBinding.bind(
                inflater.inflate(
                    R.layout.login_user_password, container,
                    false
                )
            )
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The remembered email is looked up off the main thread in the view's lifecycle scope,
        // then prefills the field.
        binding?.etUserIdentifier?.let { identifier ->
            viewLifecycleOwner.lifecycleScope.launch {
                // setText runs back on the main thread after the IO lookup; the coroutine is
                // cancelled if the view is destroyed first.
                identifier.setText(
                    withContext(Dispatchers.IO) { RememberedEmailContinuation(viewModel)(this) }
                )
            }
        }
        binding?.btLoginUserPassword?.setOnClickListener {
            viewModel.run {
                // The user id is sent before the password, and login() follows both.
                emitUserId(binding?.etUserIdentifier?.text.toString())
                emitPassword(binding?.etPassword?.text.toString())
                login()
            }
        }
        binding?.btCancel?.setOnClickListener {
            viewModel.cancelLogin()
        }
        // Attached last, with the root view, after the buttons are wired.
        PasswordPageLinks(this, view, viewModel).attach()
    }
}
