/*
 * Shows a bottom sheet with one URL field for a Google Drive link and a submit button that is
 * enabled only while the text matches Patterns.WEB_URL. onCreateView checks for each required
 * child view and builds a LinkDialogBinding from the button and the field. Tapping submit hands
 * the raw text to submitListener and then dismisses. The opener must assign submitListener before
 * the button can be tapped.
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
class GoogleDriveLinkBottomSheetDialog : Hilt_GoogleDriveLinkBottomSheetDialog() {

    lateinit var binding: LinkDialogBinding

    /**
     * Assigned by the opener; the submit click throws UninitializedPropertyAccessException if it
     * was never set.
     */
    lateinit var submitListener: (String) -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied in onCreate because DialogFragment reads the style when it creates its dialog,
        // which happens later.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_google_drive_link, container, false)
        // Holds the id of the view being looked up, so a missing one can be reported
        var id = R.id.bSubmitLink
        // A null lookup leaves run with id naming the missing view and reaches the throw; success
        // returns the root from inside run.
        run {
            val submitBtn = ViewBindings.findChildViewById<View>(view, R.id.bSubmitLink) as MaterialButton? ?: return@run
            id = R.id.googleDriveTitle
            // The title, the input layout and infoText are checked only for presence and are not
            // kept in the binding.
            ViewBindings.findChildViewById<View>(view, R.id.googleDriveTitle) as MaterialTextView? ?: return@run
            id = R.id.etGoogleDriveUrl
            val urlEditText = ViewBindings.findChildViewById<View>(view, R.id.etGoogleDriveUrl) as RequiredFieldTextInputEditText? ?: return@run
            id = R.id.tilGoogleDriveUrl
            ViewBindings.findChildViewById<View>(view, R.id.tilGoogleDriveUrl) as TextInputLayout? ?: return@run
            id = R.id.infoText
            ViewBindings.findChildViewById<View>(view, R.id.infoText) as MaterialTextView? ?: return@run
            binding = LinkDialogBinding(view as ConstraintLayout, submitBtn, urlEditText, 0)
            return binding.root
        }
        // Reached only when a lookup returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The button state changes only after an edit, so before any typing it keeps whatever the
        // layout sets.
        binding.urlEditText.doAfterTextChanged { text ->
            binding.submitBtn.isEnabled = Patterns.WEB_URL.matcher(text.toString()).matches()
        }
        binding.submitBtn.setOnClickListener {
            // The listener runs before dismiss, so the caller gets the URL while this sheet is
            // still attached.
            submitListener.invoke(binding.urlEditText.text.toString())
            dismiss()
        }
    }
}
