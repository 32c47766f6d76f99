/*
 * Shows a bottom sheet for entering a plain web link: one URL field and a submit button that is
 * enabled only while the text matches Patterns.WEB_URL. onCreateView checks for each required
 * child view in the insert-link layout and builds a LinkDialogBinding from the button and the
 * field. Submitting hands the raw text to submitListener and closes the sheet, so the opener must
 * assign submitListener first.
 */
package com.branelor.attachments

import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.doAfterTextChanged
import com.branelor.core.ui.customviews.RequiredFieldTextInputEditText
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import dagger.hilt.android.AndroidEntryPoint
import linkbindings.LinkDialogBinding

@AndroidEntryPoint
class InsertLinkBottomSheetDialog : Hilt_InsertLinkBottomSheetDialog() {

    lateinit var binding: LinkDialogBinding

    /**
     * Assigned by the opener; a submit click before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var submitListener: (String) -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before DialogFragment creates its dialog, so the bottom sheet theme
        // takes effect.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_insert_link, container, false)
        // Holds the id of the view being looked up, so a missing one can be reported
        var id = R.id.bSubmitLink
        // Each null lookup leaves run with id pointing at the missing view and reaches the throw;
        // success returns the root from inside run.
        run {
            val submitBtn = ViewBindings.findChildViewById<View>(view, R.id.bSubmitLink) as MaterialButton? ?: return@run
            id = R.id.insertLinkTitle
            // The title, the input layout and infoText are checked only for presence and are not
            // kept in the binding.
            ViewBindings.findChildViewById<View>(view, R.id.insertLinkTitle) as MaterialTextView? ?: return@run
            id = R.id.etLinkUrl
            val urlEditText = ViewBindings.findChildViewById<View>(view, R.id.etLinkUrl) as RequiredFieldTextInputEditText? ?: return@run
            id = R.id.tilLinkUrl
            ViewBindings.findChildViewById<View>(view, R.id.tilLinkUrl) as TextInputLayout? ?: return@run
            id = R.id.infoText
            ViewBindings.findChildViewById<View>(view, R.id.infoText) as MaterialTextView? ?: return@run
            binding = LinkDialogBinding(view as ConstraintLayout, submitBtn, urlEditText, 1)
            return binding.root
        }
        // Reached only when a lookup returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The button is updated only after the text changes, so its first state comes from the
        // layout.
        binding.urlEditText.doAfterTextChanged { urlText ->
            binding.submitBtn.isEnabled = Patterns.WEB_URL.matcher(urlText.toString()).matches()
        }
        binding.submitBtn.setOnClickListener {
            // The text is passed unchanged, and before dismiss, so the caller receives it while
            // the sheet is still attached.
            submitListener.invoke(binding.urlEditText.text.toString())
            dismiss()
        }
    }
}
