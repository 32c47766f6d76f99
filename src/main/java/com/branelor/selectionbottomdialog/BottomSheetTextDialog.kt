/*
 * Shows a title, a message and two buttons in a bottom sheet. All four texts are read from the
 * fragment arguments in onCreate, so the arguments must be set before the dialog is shown, or
 * requireArguments throws. The views are looked up and filled in onViewCreated, and both buttons
 * share BottomSheetClickListener, which tells them apart by index.
 */
package com.branelor.selectionbottomdialog

import selection.ui.BottomSheetClickListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BottomSheetTextDialog : BottomSheetDialogFragment() {

    lateinit var titleTV: TextView
    lateinit var messageTV: TextView
    lateinit var acceptButton: Button
    lateinit var cancelButton: Button
    private var titleText: String = ""
    private var messageText: String = ""
    private var acceptText: String = ""
    private var cancelText: String = ""

    /**
     * Left null until a caller assigns it.
     */
    var presenter: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing title or message becomes an empty string, while missing button labels fall
        // back to the string resources; the keys are "accept_text" and "cancel_button".
        titleText = requireArguments().getString("title", "")
        messageText = requireArguments().getString("message", "")
        acceptText = requireArguments().getString("accept_text", requireContext().getString(R.string.accept_button))
        cancelText = requireArguments().getString("cancel_button", requireContext().getString(R.string.cancel_button))

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.layout_bottom_sheet_for_text, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The lateinit views are only assigned here, so reading any of them before onViewCreated
        // throws.
        titleTV = view.findViewById(R.id.textTitle)
        messageTV = view.findViewById(R.id.textMessage)
        acceptButton = view.findViewById(R.id.AcceptButton)
        cancelButton = view.findViewById(R.id.cancelButton)
        titleTV.text = titleText
        messageTV.text = messageText
        acceptButton.text = acceptText
        cancelButton.text = cancelText

        // Accept invokes presenter, then closes the sheet.
        acceptButton.setOnClickListener(BottomSheetClickListener(this, 0))

        // Index 1 marks cancel, as opposed to 0 for accept.
        cancelButton.setOnClickListener(BottomSheetClickListener(this, 1))

    }


}
