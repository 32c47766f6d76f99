/*
 * Holds the attachments screen's toolbar and list. inflate builds the layout, and bind looks up
 * both children, throwing if either id is missing.
 */
package com.branelor.chat.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R
import com.google.android.material.appbar.MaterialToolbar

/** The files sent in a conversation (layout/fragment_messages_thread_attachments.xml): the toolbar over the list [rv]. */
class FragmentMessagesThreadAttachmentsBinding(
    private val rootView: ConstraintLayout,
    val toolbar: MaterialToolbar,
    val rv: RecyclerView,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMessagesThreadAttachmentsBinding {
            // The parent is passed only for layout parameters. Attaching, if asked for, happens on
            // the next line, and a null parent skips it.
            val view = inflater.inflate(R.layout.fragment_messages_thread_attachments, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FragmentMessagesThreadAttachmentsBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The root is cast to ConstraintLayout, and toolbar and rv are found through find,
            // whose NullPointerException names the missing id.
            return FragmentMessagesThreadAttachmentsBinding(view as ConstraintLayout, find(R.id.toolbar), find(R.id.rv))
        }
    }
}
