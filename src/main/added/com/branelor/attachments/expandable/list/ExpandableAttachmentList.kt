package com.branelor.attachments.expandable.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.branelor.app.R
import com.branelor.attachments.ui.models.AttachmentUI
import com.google.android.material.textview.MaterialTextView

/**
 * Vertical list of attachment rows (file names). Collapsed, it shows only the first row and a
 * button that expands it to all rows; expanded, the button collapses it again. A click on a row
 * goes to the attachment click callback.
 */
class ExpandableAttachmentList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var items: List<AttachmentUI> = emptyList()
    private var attachmentClick: (AttachmentUI) -> Unit = {}

    var isExpanded = false
        private set

    /** True while collapsed: only the first attachment shows. */
    val showOnlyFirst: Boolean get() = !isExpanded

    /** True when there are attachments beyond the first to expand to. */
    val isExpandable: Boolean get() = items.size > COLLAPSED_COUNT

    private val rows = LinearLayout(context).apply { orientation = VERTICAL }
    private val button = MaterialTextView(context).apply {
        setPadding(0, 8, 0, 8)
        setOnClickListener { onButtonClick(this@ExpandableAttachmentList) }
    }

    init {
        orientation = VERTICAL
        addView(rows, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(button, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        render()
    }

    fun setItems(attachments: List<AttachmentUI>) {
        items = attachments
        render()
    }

    fun setAttachments(attachments: List<AttachmentUI>) = setItems(attachments)

    fun setAttachmentsList(attachments: List<AttachmentUI>) = setItems(attachments)

    fun bindAttachments(attachments: List<AttachmentUI>) = setItems(attachments)

    fun setAttachmentClick(click: (AttachmentUI) -> Unit) {
        attachmentClick = click
    }

    fun expand() {
        if (!isExpanded) {
            isExpanded = true
            render()
        }
    }

    fun collapse() {
        if (isExpanded) {
            isExpanded = false
            render()
        }
    }

    fun toggle() = toggle(this)

    private fun render() {
        rows.removeAllViews()
        val shown = if (isExpanded) items else items.take(COLLAPSED_COUNT)
        for (attachment in shown) {
            rows.addView(
                MaterialTextView(context).apply {
                    text = attachment.fileName
                    contentDescription = attachment.altText ?: attachment.fileName
                    setPadding(0, 8, 0, 8)
                    setOnClickListener { attachmentClick(attachment) }
                },
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            )
        }
        val hidden = items.size - COLLAPSED_COUNT
        button.visibility = if (hidden > 0) View.VISIBLE else View.GONE
        button.setText(
            if (isExpanded) context.getString(R.string.attachments_show_less)
            else context.getString(R.string.attachments_show_more, hidden),
            TextView.BufferType.NORMAL
        )
    }

    companion object {
        /** Rows shown while collapsed. */
        const val COLLAPSED_COUNT = 1

        /** The expand/collapse button's action: flips the list between its two states. */
        fun onButtonClick(list: ExpandableAttachmentList) = toggle(list)

        fun toggle(list: ExpandableAttachmentList) {
            if (list.isExpanded) list.collapse() else list.expand()
        }

        fun collapseAll(list: ExpandableAttachmentList) = list.collapse()
    }
}
