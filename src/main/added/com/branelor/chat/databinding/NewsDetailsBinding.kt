package com.branelor.chat.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R
import com.branelor.core.ui.customviews.TimeAgo
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView

/**
 * The details of one sent message: its title, time and attachment icon, and two cards listing
 * who it was sent to and who has seen it, each folded by its toggle icon.
 */
class NewsDetailsBinding(
    private val rootView: ConstraintLayout,
    val toolbar: MaterialToolbar,
    val backButton: View,
    val iconView: View,
    val titleView: TextView,
    val timeAgo: TimeAgo,
    val ivAttachmentSize: ImageView,
    val sentCard: MaterialCardView,
    val ivSentToggle: ImageView,
    val rvSent: RecyclerView,
    val seenCard: MaterialCardView,
    val ivSeenToggle: ImageView,
    val rvSeen: RecyclerView,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    /** The list of recipients who have seen the message (the screen's first adapter, fed from who has seen it). */
    val recyclerView: RecyclerView get() = rvSeen

    /** The list of recipients the message was sent to (the screen's second adapter). */
    val secondaryRecyclerView: RecyclerView get() = rvSent

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NewsDetailsBinding {
            val view = inflater.inflate(R.layout.news_details_thread, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): NewsDetailsBinding = NewsDetailsBinding(
            view as ConstraintLayout,
            view.child(R.id.toolbar),
            view.child(R.id.backButton),
            view.child(R.id.iconView),
            view.child(R.id.titleView),
            view.child(R.id.timeAgo),
            view.child(R.id.ivAttachmentSize),
            view.child(R.id.sentCard),
            view.child(R.id.ivSentToggle),
            view.child(R.id.rvSent),
            view.child(R.id.seenCard),
            view.child(R.id.ivSeenToggle),
            view.child(R.id.rvSeen),
        )

        private fun <T : View> View.child(id: Int): T =
            ViewBindings.findChildViewById(this, id)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
    }
}
