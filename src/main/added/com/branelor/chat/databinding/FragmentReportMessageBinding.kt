/*
 * Binds the report screen's views. inflate creates the layout unattached and hands it to bind,
 * which requires all six children and a ConstraintLayout root. The submit button is also exposed
 * as actionButton, so callers may reach it under either name.
 */
package com.branelor.chat.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.branelor.chat.R
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

/** Binding of the report screen (layout fragment_report_message): the reason, the reporter's words and Report. */
class FragmentReportMessageBinding(
    private val rootView: ConstraintLayout,
    @JvmField val toolbar: MaterialToolbar,
    @JvmField val tvReasonLabel: TextView,
    @JvmField val rgReportReason: RadioGroup,
    @JvmField val etReport: TextInputEditText,
    @JvmField val tvReportCharCount: TextView,
    @JvmField val btnSubmit: MaterialButton,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    /** The Report button, under the name the report's observers (ReportMessageObserver) read. */
    val actionButton: MaterialButton get() = btnSubmit

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentReportMessageBinding {
            val view = inflater.inflate(R.layout.fragment_report_message, parent, false)
            // The view is added only when asked and a parent exists; otherwise the caller attaches
            // getRoot() itself.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FragmentReportMessageBinding {
            // Throws NullPointerException with the resource name of the first id not found, so a
            // mismatched layout fails here rather than on first use.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The arguments follow the constructor's order. Swapping two of the same type, such as
            // the two TextViews, would still compile but bind views to the wrong fields.
            return FragmentReportMessageBinding(
                view as ConstraintLayout,
                find(R.id.toolbar),
                find(R.id.tvReasonLabel),
                find(R.id.rgReportReason),
                find(R.id.etReport),
                find(R.id.tvReportCharCount),
                find(R.id.btnSubmit),
            )
        }
    }
}
