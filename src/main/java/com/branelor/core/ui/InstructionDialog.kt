/*
 * A dialog showing an optional title, an HTML body and up to two buttons. The caller sets the
 * public properties before the dialog is shown, and onCreateView reads them once to build the
 * view. Each button runs its callback and then dismisses the dialog. onCreateDialog makes the
 * window background transparent so only the inflated layout is visible.
 */
package com.branelor.core.ui

import android.app.Dialog
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.branelor.core.ui.customviews.blurkit.BlurLayout
import com.google.android.material.button.MaterialButton
import databinding.DialogInstructionBinding
import views.ViewFinder

class InstructionDialog() : DialogFragment() {
    lateinit var binding: DialogInstructionBinding

    var title            : String? = null
    var body             : String? = null
    var onPositiveClick  : () -> Unit = {}
    var onNegativeClick  : () -> Unit = {}
    /**
     * The positive button defaults to the got_it string, and the negative button defaults to null.
     * A null resource hides that button.
     */
    var positiveButtonTextRes: Int? = R.string.got_it
    var negativeButtonTextRes: Int? = null

    override fun onCreateView(
        inflater          : LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = run bind@{
            val view = inflater.inflate(R.layout.dialog_instruction, container, false)
            // Id of the first required child that could not be found
            var missingId = R.id.btnNegative
            // missingId tracks each lookup, so a failure names the first child not found. The body
            // view is looked up as nameText and the title view as infoText.
            val btnNegative = ViewFinder.findChildViewById(R.id.btnNegative, view) as MaterialButton?
            if (btnNegative != null) {
                missingId = R.id.btnPositive
                val btnPositive = ViewFinder.findChildViewById(R.id.btnPositive, view) as MaterialButton?
                if (btnPositive != null) {
                    // The root cast runs before the body and title lookups, so a wrong root type
                    // throws ClassCastException before those lookups are checked.
                    val root = view as BlurLayout
                    missingId = R.id.nameText
                    val tvBody = ViewFinder.findChildViewById(R.id.nameText, view) as TextView?
                    if (tvBody != null) {
                        missingId = R.id.infoText
                        val tvTitle = ViewFinder.findChildViewById(R.id.infoText, view) as TextView?
                        if (tvTitle != null) {
                            return@bind DialogInstructionBinding(root, btnNegative, btnPositive, tvBody, tvTitle)
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        // title text, hidden when empty
        with(binding.tvTitle) {
            text = title ?: ""
            isVisible = text.isNotEmpty()
        }

        binding.btnPositive.run {
            // let returns Unit, never null, so the elvis branch runs only when the resource is
            // null and then hides the button.
            positiveButtonTextRes?.let { textRes ->
                setText(textRes)
                isVisible = true
            } ?: run { isVisible = false }
        }

        binding.btnNegative.run {
            negativeButtonTextRes?.let { textRes ->
                setText(textRes)
                isVisible = true
            } ?: run { isVisible = false }
        }

        // The body is parsed as HTML in compact mode; a null body gives empty text.
        binding.tvBody.text = body?.let {
            HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT)
        } ?: let {
            ""
        }
        // Lets a long body scroll inside its TextView.
        binding.tvBody.movementMethod = ScrollingMovementMethod()

        binding.btnPositive.setOnClickListener {
            // The callback runs before dismiss, while the dialog is still attached.
            onPositiveClick()

            dismiss()
        }

        binding.btnNegative.setOnClickListener {
            onNegativeClick()

            dismiss()
        }

        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Clears the default window background so the layout's own background is what shows.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        return dialog
    }
}
