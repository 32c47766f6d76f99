/*
 * A card that expands into a question field with a send button and collapses again; it starts
 * collapsed. The binding is built when the view is constructed: the layout is inflated into this
 * card, each child is looked up, and the apply block sets starting visibility and the click and
 * text listeners. The close icon and the question card both call toggleQuestion. Send passes the
 * current text to the callback given to setOnSendMessageClickListener, clears the field and
 * collapses. That callback must be set before send can be pressed.
 */
package com.branelor.core.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import app.media.StringCallback
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import databinding.ViewHaveQuestionBinding
import views.ViewFinder

class HaveQuestionView @JvmOverloads constructor(context: Context, attrSet: AttributeSet? = null) :
    MaterialCardView(context, attrSet, 2130969442) {

    /**
     * Declared above binding so it is already initialised (false) when binding's apply block reads
     * it to hide the field and send button.
     */
    private var isQuestionOpen = false

    /**
     * lateinit, so pressing send before setOnSendMessageClickListener is called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onSendMessageOnClickListener: StringCallback

    val binding: ViewHaveQuestionBinding = run bind@{
        // Inflated without attaching, then added as this card's only child by addView.
        val view = LayoutInflater.from(context).inflate(R.layout.view_have_question, this@HaveQuestionView, false)
        addView(view)
        // Id of the first required child that could not be found
        var missingId = R.id.bSendQuestion
        // missingId follows the lookups, so a failure names the first child not found.
        val bSendQuestion = ViewFinder.findChildViewById(R.id.bSendQuestion, view) as MaterialButton?
        if (bSendQuestion != null) {
            missingId = R.id.etQuestionText
            val etQuestionText = ViewFinder.findChildViewById(R.id.etQuestionText, view) as TextInputEditText?
            if (etQuestionText != null) {
                missingId = R.id.icClose
                val icClose = ViewFinder.findChildViewById(R.id.icClose, view) as ImageView?
                if (icClose != null) {
                    missingId = R.id.tilQuestion
                    val tilQuestion = ViewFinder.findChildViewById(R.id.tilQuestion, view) as TextInputLayout?
                    if (tilQuestion != null) {
                        missingId = R.id.haveQuestionTitle
                        val titleText = ViewFinder.findChildViewById(R.id.haveQuestionTitle, view) as MaterialTextView?
                        if (titleText != null) {
                            missingId = R.id.cardQuestion
                            val cardQuestion = ViewFinder.findChildViewById(R.id.cardQuestion, view) as MaterialTextView?
                            if (cardQuestion != null) {
                                // The inflated root is cast to MaterialCardView and becomes the
                                // binding's root.
                                return@bind ViewHaveQuestionBinding(
                                    view as MaterialCardView, bSendQuestion, etQuestionText,
                                    icClose, tilQuestion, titleText, cardQuestion
                                )
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }.apply {
        tilQuestion.isVisible = isQuestionOpen
        bSendQuestion.isVisible = isQuestionOpen

        icClose.setOnClickListener {
            toggleQuestion()
        }

        cardQuestion.setOnClickListener {
            toggleQuestion()
        }

        // The callback receives the text before the field is cleared. Clearing then fires the text
        // watcher, which hides the button, before the card collapses.
        bSendQuestion.setOnClickListener {
            onSendMessageOnClickListener.invoke(questionText)
            etQuestionText.text?.clear()
            toggleQuestion()
        }

        // Shows the send button whenever the field holds text, without checking whether the
        // question is open.
        etQuestionText.addTextChangedListener(afterTextChanged = { message ->
            bSendQuestion.isVisible = message.isNullOrEmpty().not()
        })
    }

    /**
     * Read fresh from the field on every access, as a String.
     */
    private val questionText get() = "${binding.etQuestionText.text}"

    /**
     * Re-enables the field and send button; nothing in this class disables them.
     */
    fun enableInputs() {
        binding.etQuestionText.isEnabled = true
        binding.bSendQuestion.isEnabled = true
    }

    /**
     * Flips the open flag, swaps the close icon and its content description to match, and shows or
     * hides the question field (and the send button while the field holds text).
     */
    fun toggleQuestion() {
        with(binding) {
            if (isQuestionOpen) {
                isQuestionOpen = false
                icClose.setBackgroundResource(R.drawable.ic_question_expand)
                icClose.contentDescription = context.getString(R.string.accessibility_open_question)
            } else {
                isQuestionOpen = true
                icClose.setBackgroundResource(R.drawable.ic_question_close)
                icClose.contentDescription = context.getString(R.string.accessibility_close_question)
            }
            tilQuestion.isVisible = isQuestionOpen
            bSendQuestion.isVisible = isQuestionOpen && questionText.isNotEmpty()
        }
    }

    fun setOnSendMessageClickListener(onSendMessageClickListener: StringCallback) {
        this.onSendMessageOnClickListener = onSendMessageClickListener
    }

    fun setTeacherHint(teacherFullName: String) {
        // An empty name falls back to the generic hint without a teacher's name.
        binding.etQuestionText.hint = if (teacherFullName.isNotEmpty())
            resources.getString(R.string.question_hint_teacher, teacherFullName)
        else
            resources.getString(R.string.question_hint)
    }
}
