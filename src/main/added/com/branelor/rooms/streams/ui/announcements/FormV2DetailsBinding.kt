/*
 * View binding for the announcement detail layout, which has a LinearLayout at its root. inflate
 * builds the view, attaches it to the parent only when asked, and hands it to bind, which finds
 * the four views by id.
 */
package com.branelor.rooms.streams.ui.announcements

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.app.R
import com.google.android.material.appbar.MaterialToolbar

/**
 * An announcement's detail sheet: the toolbar (its menu holds the translate and show-original
 * items), the description, the "translated by" line and the list of attached files.
 */
class FormV2DetailsBinding(
    private val rootView: LinearLayout,
    val detailToolbar: MaterialToolbar,
    val descriptionText: TextView,
    val translatedBy: TextView,
    val detailFileRecyclerView: RecyclerView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FormV2DetailsBinding {
            // Always inflated unattached, so the returned view is the layout root rather than the
            // parent that inflate would return otherwise; that root is what bind needs.
            val view = inflater.inflate(R.layout.form_v2_details_announcement, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FormV2DetailsBinding = FormV2DetailsBinding(
            view as LinearLayout,
            view.child(R.id.detailToolbar),
            view.child(R.id.descriptionText),
            view.child(R.id.translatedBy),
            view.child(R.id.detailFileRecyclerView),
        )

        /**
         * Each view is required: a missing id throws with its resource name, so no field of the
         * binding is ever null.
         */
        private fun <T : View> View.child(id: Int): T =
            ViewBindings.findChildViewById(this, id)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
    }
}
