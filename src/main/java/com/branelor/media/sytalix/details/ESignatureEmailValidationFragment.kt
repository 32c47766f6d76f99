/*
 * Verifies an email address with a one-time code for the e-signature flow and returns the outcome
 * to the previous screen. The screen has two panels: email entry (etContainer), shown first, and
 * code entry (enterOtpContainer), shown after Continue sends a code through
 * EmailVerificationViewModel. A five-character code triggers validation. The view model's result
 * is then posted under "EmailValidation" with the entered email before navigating up. Close and
 * Discard leave without posting anything, and view model errors appear as short toasts.
 */
package com.branelor.media.sytalix.details

import androidx.core.os.bundleOf

import androidx.navigation.fragment.NavHostFragment

import androidx.viewbinding.ViewBindings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs

import com.branelor.core.ui.customviews.OtpView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import dagger.hilt.android.AndroidEntryPoint

import app.forms.details.EmailValidationFragmentArgs
import app.forms.details.EmailVerificationViewModel

import androidx.fragment.app.setFragmentResult

import news.NewsDetailsBinding

import extensions.collectWithLifecycle

import androidx.core.util.PatternsCompat

@AndroidEntryPoint
class ESignatureEmailValidationFragment : Hilt_ESignatureEmailValidationFragment() {

    /**
     * Keeps the root and the ten views the handlers use; the other children are only checked for
     * presence in onCreateView.
     */
    private var binding: NewsDetailsBinding? = null
    val viewModel: EmailVerificationViewModel by viewModels()
    val args: EmailValidationFragmentArgs by navArgs()

    /**
     * Set when Continue is pressed and reused by Resend, so a resent code goes to the same address
     * as the first one.
     */
    var email = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(
            R.layout.fragment_e_sign_email_validation,
            container,
            false
        )
        // Tracks the id of the view being looked up, for the error message
        var id = R.id.enterOtpContainer
        // Each lookup runs only if the previous one succeeded, and id follows along so the
        // exception names the first missing view.
        val enterOtpContainer = ViewBindings.findChildViewById<View>(view, R.id.enterOtpContainer) as ConstraintLayout?
        if (enterOtpContainer != null) {
            id = R.id.btnClose
            val btnClose = ViewBindings.findChildViewById<View>(view, R.id.btnClose) as AppCompatImageButton?
            if (btnClose != null) {
                id = R.id.btnReSend
                val btnReSend = ViewBindings.findChildViewById<View>(view, R.id.btnReSend) as Button?
                if (btnReSend != null) {
                    id = R.id.btnDiscard
                    val btnDiscard = ViewBindings.findChildViewById<View>(view, R.id.btnDiscard) as MaterialButton?
                    if (btnDiscard != null) {
                        // This cast runs before the remaining lookups, so a root that is not a
                        // ConstraintLayout throws a ClassCastException even if a later view is
                        // also missing.
                        val root = view as ConstraintLayout
                        id = R.id.emailCard
                        if (ViewBindings.findChildViewById<View>(view, R.id.emailCard) as MaterialCardView? != null) {
                            id = R.id.emailTitle
                            if (ViewBindings.findChildViewById<View>(view, R.id.emailTitle) as TextView? != null) {
                                id = R.id.etContainer
                                val etContainer = ViewBindings.findChildViewById<View>(view, R.id.etContainer) as ConstraintLayout?
                                if (etContainer != null) {
                                    id = R.id.emailSubtitle
                                    if (ViewBindings.findChildViewById<View>(view, R.id.emailSubtitle) as TextView? != null) {
                                        id = R.id.etAnswer
                                        val etAnswer = ViewBindings.findChildViewById<View>(view, R.id.etAnswer) as TextInputEditText?
                                        if (etAnswer != null) {
                                            id = R.id.otpRow
                                            if (ViewBindings.findChildViewById<View>(view, R.id.otpRow) as LinearLayoutCompat? != null) {
                                                id = R.id.imageView
                                                val imageView = ViewBindings.findChildViewById<View>(view, R.id.imageView) as ImageView?
                                                if (imageView != null) {
                                                    id = R.id.otpDone
                                                    val otpDone = ViewBindings.findChildViewById<View>(view, R.id.otpDone) as OtpView?
                                                    if (otpDone != null) {
                                                        id = R.id.btnContinue
                                                        val btnContinue = ViewBindings.findChildViewById<View>(view, R.id.btnContinue) as MaterialButton?
                                                        if (btnContinue != null) {
                                                            id = R.id.otpSentText
                                                            if (ViewBindings.findChildViewById<View>(view, R.id.otpSentText) as TextView? != null) {
                                                                id = R.id.emailInputLayout
                                                                if (ViewBindings.findChildViewById<View>(view, R.id.emailInputLayout) as TextInputLayout? != null) {
                                                                    id = R.id.screenTitle
                                                                    if (ViewBindings.findChildViewById<View>(view, R.id.screenTitle) as AppCompatTextView? != null) {
                                                                        id = R.id.toolbar
                                                                        val toolbarLayout = ViewBindings.findChildViewById<View>(view, R.id.toolbar) as ConstraintLayout?
                                                                        if (toolbarLayout != null) {
                                                                            id = R.id.resendHint
                                                                            if (ViewBindings.findChildViewById<View>(view, R.id.resendHint) as TextView? != null) {
                                                                                // Eleven arguments in constructor order, root first;
                                                                                // presence-only views such as emailCard and
                                                                                // resendHint are not passed.
                                                                                binding = NewsDetailsBinding(
                                                                                    root,
                                                                                    enterOtpContainer,
                                                                                    btnClose,
                                                                                    btnReSend,
                                                                                    btnDiscard,
                                                                                    etContainer,
                                                                                    etAnswer,
                                                                                    imageView,
                                                                                    otpDone,
                                                                                    btnContinue,
                                                                                    toolbarLayout
                                                                                )
                                                                                return root
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
         binding?.let { bind ->
             bind.etContainer.visibility = View.VISIBLE
             bind.enterOtpContainer.visibility = View.GONE

             // Sets Continue's initial enabled state from whatever text etAnswer holds now, which
             // covers restored text. The click listener is attached whether or not that text
             // matches.
             PatternsCompat.EMAIL_ADDRESS.let { pattern ->
                 bind.etAnswer.text.toString().let { answer ->
                     pattern
                         .matcher(answer)
                         .matches().let { isMatching ->
                             bind.btnContinue.let { mbButton->
                                 mbButton.isEnabled = isMatching

                                 mbButton.setOnClickListener {
                                     // Reads the field again at click time, because the text may
                                     // have changed since the initial check.
                                     email = bind.etAnswer.text.toString()
                                     bind.etContainer.visibility = View.GONE
                                     bind.enterOtpContainer.visibility = View.VISIBLE

                                     // The panels switch before sendOtp is called, whatever its
                                     // outcome; failures surface through errorMessage.
                                     viewModel.sendOtp(email)
                                 }
                             }
                         }
                 }
             }

             bind.btnReSend.setOnClickListener {
                 // Uses the stored email rather than the field, so it matches the address of the
                 // first send.
                 viewModel.sendOtp(email)
             }

             bind.otpDone.setOnTextChanged { inputText, _, _, _ ->
                 inputText?.toString()?.let { otp ->
                     if(otp.length == 5){
                         // Passes the current etAnswer text rather than the stored email field.
                         viewModel.validateOtp(
                             otp,
                             bind.etAnswer.text.toString()
                         )
                     }
                 }
             }

             bind.etAnswer.doAfterTextChanged {
                 // Re-evaluated after every edit, so Continue follows the pattern as the user
                 // types; text without an @ keeps it disabled.
                 bind.btnContinue.isEnabled = PatternsCompat.EMAIL_ADDRESS.matcher(bind.etAnswer.text.toString()).matches()
             }

             bind.btnClose.setOnClickListener {
                  // Close and Discard both leave without posting a result, so the caller's
                  // listener is not called.
                  NavHostFragment.findNavController(this).navigateUp()
             }

             bind.btnDiscard.setOnClickListener {
                 NavHostFragment.findNavController(this).navigateUp()
             }

             // Every result, true or false, is returned and closes this screen. The value is taken
             // from the wrapper's content() and cast to Boolean.
             viewModel.result.observe(viewLifecycleOwner) { validated ->
                 returnValidationResult(bind.etAnswer.text.toString(), validated.content() as Boolean)
             }
             // Collected tied to the view lifecycle; each message is shown as a short toast and
             // the screen stays open.
             collectWithLifecycle(viewModel.errorMessage, viewLifecycleOwner) { message ->
                 Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
             }
         }
    }

    /**
     * The "EmailValidation" key and the otp_validated and otp_email names must match what the
     * receiving fragment reads. The result is set before popping so it is delivered on return.
     */
    fun returnValidationResult(email: String, result: Boolean){
        setFragmentResult(
            "EmailValidation",
            bundleOf(
                "otp_validated" to result,
                "otp_email" to email
            )
        )

        NavHostFragment.findNavController(this).navigateUp()
    }
}
