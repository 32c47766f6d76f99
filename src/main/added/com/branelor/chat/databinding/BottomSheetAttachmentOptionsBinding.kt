/*
 * Binds the attachment options sheet's views to fields. inflate creates the layout and passes it
 * to bind, which looks up six children by id and fails at once if any is absent.
 */
package com.branelor.chat.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.chat.R

/** The options sheet of a message's file: download, share, report, reported, remove the flag. */
class BottomSheetAttachmentOptionsBinding(
    private val rootView: LinearLayout,
    @JvmField val primaryGroupLabel: TextView,
    @JvmField val secondaryGroupLabel: TextView,
    @JvmField val tertiaryGroupLabel: TextView,
    @JvmField val btnReportAttachment: TextView,
    @JvmField val btnReportAttachmentDisabled: TextView,
    @JvmField val btnRemoveFlag: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BottomSheetAttachmentOptionsBinding {
            // The view is inflated unattached, so the root is added by hand only when
            // attachToParent is true; with a null parent nothing is added.
            val view = inflater.inflate(R.layout.bottom_sheet_attachment_options, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): BottomSheetAttachmentOptionsBinding {
            // Each lookup throws NullPointerException naming the missing resource, so a layout
            // lacking any of the six ids fails at bind time rather than later.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The root must be a LinearLayout; any other root type fails this cast with
            // ClassCastException.
            return BottomSheetAttachmentOptionsBinding(
                view as LinearLayout,
                find(R.id.primaryGroupLabel),
                find(R.id.secondaryGroupLabel),
                find(R.id.tertiaryGroupLabel),
                find(R.id.btnReportAttachment),
                find(R.id.btnReportAttachmentDisabled),
                find(R.id.btnRemoveFlag),
            )
        }
    }
}
