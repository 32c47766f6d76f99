/*
 * Shows the e-signature disclosure and reports the user's choice back to the previous screen.
 * onCreate copies the question id and position from the navigation arguments, onCreateView
 * verifies the layout and keeps the two buttons in a binding, and onViewCreated wires their
 * clicks. Declining stores "No" in approvedAt and approving stores the current UTC time. Either
 * way, returnApprovedResult posts the result and pops this screen.
 */
package com.branelor.media.sytalix.details

import androidx.core.os.bundleOf

import androidx.navigation.fragment.NavHostFragment

import androidx.viewbinding.ViewBindings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs

import com.google.android.material.button.MaterialButton

import app.forms.details.ESignatureDisclosureAgreementFragmentArgs

import androidx.fragment.app.setFragmentResult

import esignature.ESignatureDisclosureAgreementBinding

import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

class ESignatureDisclosureAgreementFragment : Fragment() {

    /**
     * Holds only the root and the two buttons; the other views in the layout are checked for
     * presence in onCreateView but not kept.
     */
    private var binding: ESignatureDisclosureAgreementBinding? = null
    private val args: ESignatureDisclosureAgreementFragmentArgs by navArgs()
    /**
     * Holds either "No" for a decline or a UTC timestamp for an approval; the receiver tells the
     * two apart by this value.
     */
    var approvedAt : String = ""
    private var questionId : String = ""
    private var questionPosition : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copied in onCreate so both values are in place before any click can call
        // returnApprovedResult.
        questionId = args.questionId
        questionPosition = args.questionPosition
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(
            R.layout.fragment_e_sign_disclosure_agreement,
            container,
            false
        )
        // Tracks the id of the view being looked up, for the error message
        var id = R.id.login_create_account_button
        // The decline button is looked up under R.id.login_create_account_button. id follows each
        // lookup so the exception names the first missing view.
        val btnDecline = ViewBindings.findChildViewById<View>(view, R.id.login_create_account_button) as AppCompatImageButton?
        if (btnDecline != null) {
            id = R.id.disclosureDivider
            if (ViewBindings.findChildViewById<View>(view, R.id.disclosureDivider) as View? != null) {
                id = R.id.disclosureText
                if (ViewBindings.findChildViewById<View>(view, R.id.disclosureText) as TextView? != null) {
                    id = R.id.btnApprove
                    val btnApprove = ViewBindings.findChildViewById<View>(view, R.id.btnApprove) as MaterialButton?
                    if (btnApprove != null) {
                        id = R.id.filtersTitle
                        if (ViewBindings.findChildViewById<View>(view, R.id.filtersTitle) as TextView? != null) {
                            id = R.id.screenTitle
                            if (ViewBindings.findChildViewById<View>(view, R.id.screenTitle) as AppCompatTextView? != null) {
                                id = R.id.toolbar
                                if (ViewBindings.findChildViewById<View>(view, R.id.toolbar) as ConstraintLayout? != null) {
                                    // The root must be a ConstraintLayout or this cast throws.
                                    val root = view as ConstraintLayout
                                    binding = ESignatureDisclosureAgreementBinding(root, btnDecline, btnApprove, 0)
                                    return root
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
            bind.btnDecline.setOnClickListener {
               approvedAt = "No"
               returnApprovedResult()
            }

            bind.btnApprove.setOnClickListener {
                // The formatter zone and the ZonedDateTime are both UTC, so the text does not
                // depend on the device zone. It reads year-month-day then hours:minutes:seconds in
                // 24-hour time.
                approvedAt = DateTimeFormatter
                    .ofPattern("yyyy-MM-dd HH:mm:ss")
                    .withZone(ZoneId.of("UTC"))
                    .format(ZonedDateTime.now(ZoneId.of("UTC")))
                returnApprovedResult()
            }
        }
    }

    /**
     * Reads approvedAt at call time, so it must run after that field is set. args.form is
     * forwarded as it is, and sourceDisclosureAgreement marks where the result came from.
     */
    fun returnApprovedResult(){
        // The "Approved" key must match the listener registered by the receiving fragment; the
        // result is held until that listener is active.
        setFragmentResult(
            "Approved",
            bundleOf(
                "approvedAt" to approvedAt,
                "questionId" to questionId,
                "questionPosition" to questionPosition,
                "form" to args.form,
                "sourceDisclosureAgreement" to true
            )
        )

        // Pops back only after the result is set, so the previous screen receives it on return.
        NavHostFragment.findNavController(this).navigateUp()
    }
}
