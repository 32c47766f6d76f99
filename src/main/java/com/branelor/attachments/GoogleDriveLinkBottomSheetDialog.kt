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

/**
 * Collects one URL and passes it to submitListener. The caller must assign submitListener before
 * submit is tapped, because an unset lateinit throws.
 */
@AndroidEntryPoint
class GoogleDriveLinkBottomSheetDialog : Hilt_GoogleDriveLinkBottomSheetDialog() {

    lateinit var binding: LinkDialogBinding

    lateinit var submitListener: (String) -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131558560, container, false)
        // Holds the id of the view being looked up, so a missing one can be reported
        var id = 2131361984
        // id tracks the lookup in progress so the exception names the missing view. Three of the
        // five views are only checked for presence.
        run {
            val submitBtn = ViewBindings.findChildViewById<View>(view, 2131361984) as MaterialButton? ?: return@run
            id = 2131362474
            ViewBindings.findChildViewById<View>(view, 2131362474) as MaterialTextView? ?: return@run
            id = 2131363164
            val urlEditText = ViewBindings.findChildViewById<View>(view, 2131363164) as RequiredFieldTextInputEditText? ?: return@run
            id = 2131363174
            ViewBindings.findChildViewById<View>(view, 2131363174) as TextInputLayout? ?: return@run
            id = 2131363487
            ViewBindings.findChildViewById<View>(view, 2131363487) as MaterialTextView? ?: return@run
            binding = LinkDialogBinding(view as ConstraintLayout, submitBtn, urlEditText, 0)
            return binding.root
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Submit is enabled only while the entire text matches Patterns.WEB_URL. A URL embedded in
        // other text does not count.
        binding.urlEditText.doAfterTextChanged { text ->
            binding.submitBtn.isEnabled = Patterns.WEB_URL.matcher(text.toString()).matches()
        }
        binding.submitBtn.setOnClickListener {
            submitListener.invoke(binding.urlEditText.text.toString())
            dismiss()
        }
    }
}
