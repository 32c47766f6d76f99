/*
 * Copies the question id and position from the navigation arguments in onCreate and inflates the
 * dialog layout. Approving puts them, together with the argument's form, into a fragment result
 * and then navigates up. Closing navigates up without setting any result.
 */
package com.branelor.forms.ui.details.answeroptions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import databinding.DialogEsignatureDisclosureAgreementBinding
import disclosure.DisclosureAgreementArgsDialog

/**
 * Shows the e-signature disclosure agreement in the Forms feature.
 * On approval, sends the result back to the calling destination via the Fragment Result API
 * under the "Approved" key.
 */
@AndroidEntryPoint
class ESignatureDisclosureAgreementFragment : Hilt_ESignatureDisclosureAgreementFragment() {

    /**
     * Assigned in onCreateView; onViewCreated wires the buttons only if it is set.
     */
    private var binding: DialogEsignatureDisclosureAgreementBinding? = null

    private val args by navArgs<DisclosureAgreementArgsDialog>()

    private var approvedAt: String = ""

    private var questionId: String = ""

    private var questionPosition: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once per fragment instance, before any view exists.
        questionId = args.questionId
        questionPosition = args.questionPosition
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding =
            DialogEsignatureDisclosureAgreementBinding.inflate(layoutInflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.run {
            closeButton.setOnClickListener {
                findNavController().navigateUp()
            }
            approveButton.setOnClickListener {
                sendApprovalAndClose()
            }
        }
    }

    private fun sendApprovalAndClose() {
        // The result is set before navigating up. RoomsFormsDetailsFragment's "Approved" listener
        // reads only "form" from it, and "sourceDisclosureAgreement" is always true here.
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
        // Reached only after the result is set; the close button navigates up without reaching
        // this path.
        findNavController().navigateUp()
    }
}
