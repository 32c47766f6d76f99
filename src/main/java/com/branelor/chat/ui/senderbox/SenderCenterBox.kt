/*
 * A compound input view that holds the message field, two attachment lists (images and documents)
 * and an upload button. It forwards attachment events and send or record touches to the thread
 * screen. The caller registers a listener with setListener and then pushes the queued files
 * through setImages and setDocuments. Each of those submits the list to its adapter, shows or
 * hides that list, scrolls it and asks InputBoxController to re-lay the box. Both adapters report
 * back to this view, which relays their events to the listener. onInputTouched expects the raw
 * touch events of the message field.
 */
package com.branelor.chat.ui.senderbox

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import attachments.list.AttachmentListener
import attachments.list.AttachmentListener2
import attachments.list.AttachmentAdapter as DocumentAttachmentAdapter
import attachments.list.ImageAttachmentAdapter
import android.view.MotionEvent
import attachments.list.AttachmentSpacingDecoration
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.core.ui.customviews.CustomTextInputEditText
import com.google.android.material.textfield.TextInputLayout
import inputbox.InputBoxController
import app.news.adapter.ViewTouchListener

class SenderCenterBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_INT
) : ConstraintLayout(context, attrs, defStyleAttr),
    AttachmentListener {

    /**
     * Both adapters get this view as their listener, so previews, opens and dismissals from either
     * list reach the overrides below.
     */
    private val imageAdapter = ImageAttachmentAdapter(this)
    private val documentAdapter = DocumentAttachmentAdapter(this)

    private val imagesList: RecyclerView
    private val documentsList: RecyclerView

    val messageInput: CustomTextInputEditText
    /** The message field, as the touch listener of its end icon names it. */
    val etMessage: CustomTextInputEditText get() = messageInput
    /**
     * This is null until setListener runs, and until then upload clicks and attachment events are
     * dropped.
     */
    var listener: AttachmentListener2? = null
        private set
    val inputController: InputBoxController

    init {
        // Inflating with this view as root attaches the layout's children here, so the lookups
        // below search them.
        val view = View.inflate(context, R.layout.sender_center_box, this)
        val inputInputLayout = view.findViewById<TextInputLayout>(R.id.inputInputLayout)
        imagesList = view.findViewById(R.id.imagesList)
        documentsList = view.findViewById(R.id.documentsList)
        messageInput = view.findViewById(R.id.messageInput)
        val uploadFilesBtn = view.findViewById<ImageButton>(R.id.uploadImagesBtn)

        imagesList.addItemDecoration(AttachmentSpacingDecoration())
        imagesList.adapter = imageAdapter
        documentsList.adapter = documentAdapter

        uploadFilesBtn.setOnClickListener {
            listener?.chooseFile()
        }

        // The controller is built last, after the lists have their adapters, and its
        // changeBackground callback takes focus away from the message field.
        inputController = InputBoxController(
            inputLayout = inputInputLayout,
            documentsList = documentsList,
            imagesList = imagesList,
            changeBackground = { messageInput.clearFocus() },
        )
    }

    override fun onAttachmentPreview(attachment: AttachmentUI) {
        // The listener must be a MessagesThreadFragment, otherwise the cast throws
        // ClassCastException.
        listener?.let { (it as MessagesThreadFragment).onAttachmentPreview(attachment) }
    }

    override fun onAttachmentOpen(attachment: AttachmentUI) {
        listener?.let { (it as MessagesThreadFragment).onAttachmentOpen(attachment) }
    }

    override fun onAttachmentDismiss(attachment: AttachmentUI) {
        listener?.let { (it as MessagesThreadFragment).onAttachmentDismiss(attachment) }
    }

    fun setDocuments(documents: List<AttachmentUI>) {
        documentAdapter.submitList(documents)
        // GONE rather than INVISIBLE, so an empty list takes no space in the box.
        val visibility = if (documents.isNotEmpty()) View.VISIBLE else View.GONE
        documentsList.run {
            setVisibility(visibility)
            scrollToPosition(documentAdapter.itemCount)
        }

        // The layout is updated after the visibility change, so the controller sees which lists
        // are shown.
        inputController.updateLayout()
    }

    fun setImages(images: List<AttachmentUI>) {
        imageAdapter.submitList(images)
        val visibility = if (images.isNotEmpty()) View.VISIBLE else View.GONE
        imagesList.run {
            setVisibility(visibility)
            scrollToPosition(imageAdapter.itemCount)
        }

        inputController.updateLayout()
    }

    fun setListener(l: AttachmentListener2) {
        listener = l
    }

    /**
     * A touch on the message field: lifted on the send icon at the field's end, the text is sent
     * with the message's files (the field then empties); with no text and no files the audio recorder
     * opens instead. Other touches go to the field.
     */
    fun onInputTouched(event: MotionEvent): Boolean {
        // Index 2 of the relative compound drawables is the end drawable, and without one there is
        // no icon and the field keeps the touch.
        val sendIcon = messageInput.compoundDrawablesRelative[2] ?: return false
        // The icon zone is measured from the field's right edge, for example with width 600,
        // paddingEnd 24 and a 48-wide icon, x ≥ 528 counts as a touch on the icon.
        val onIcon = event.x >= messageInput.width - messageInput.paddingEnd - sendIcon.bounds.width()
        if (!onIcon) return false
        // The icon takes the whole touch, so the field does not treat it as a tap on its text.
        if (event.action != MotionEvent.ACTION_UP) return true
        // Trimmed, so text made only of whitespace counts as empty.
        val text = messageInput.text?.toString().orEmpty().trim()
        // If the listener is not the thread fragment, the touch falls back to the field.
        val fragment = listener as? MessagesThreadFragment ?: return false
        if (text.isNotEmpty() || fragment.viewModel.hasQueuedAttachments()) {
            fragment.viewModel.sendMessage(text)
            // The field is cleared only after sendMessage has taken the text.
            messageInput.text?.clear()
        } else {
            // With nothing to send, the icon records an audio message.
            return ViewTouchListener(2, this).onTouch(messageInput, event)
        }
        return true
    }

    companion object {
        /**
         * Zero means no default style attribute is applied.
         */
        private const val DEFAULT_INT = 0
    }
}
