/*
 * A dialog that hosts an embedded permission prompt. The caller sets its texts, drawable and
 * callbacks before showing it; onCreateView copies them into the embedded view once. Accept and
 * cancel each run their callback and then dismiss. The window has no title and a transparent
 * background.
 */
package com.branelor.core.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.branelor.core.ui.customviews.PermissionEmbedded

class PermissionDialog : DialogFragment() {

    var onAcceptClick       : () -> Unit = {}
    var onCancelClick       : () -> Unit = {}
    var titleText           : String = ""
    var subtitleText        : String? = null
    var acceptButtonText    : String = ""
    var denyButtonText      : String = ""
    var largeDrawable       : Drawable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs in onCreateView, before the dialog gets its content, which requestFeature requires;
        // requireDialog throws if no dialog exists.
        requireDialog().window?.requestFeature(Window.FEATURE_NO_TITLE)

        // Inflated with a null parent; the embedded prompt is then looked up by id.
        val v = inflater.inflate(R.layout.dialog_permission, null, false)
        lateinit var permissionDialogView: PermissionEmbedded
        permissionDialogView = v.findViewById(R.id.dialog_permission_embedded)

        permissionDialogView.apply {
            // Sets the large variant, with the large drawable below.
            isSmallDialog = false
            setAcceptButton(acceptButtonText)
            setDenyButton(denyButtonText)
            setTitleText(titleText)
            // Qualified so the fragment's own subtitleText is read inside the apply block.
            setSubtitleText(this@PermissionDialog.subtitleText)
            setLargeDrawable(largeDrawable)

            setOnAcceptClickListener {
                onAcceptClick()

                dismiss()
            }

            setOnCancelClickListener {
                onCancelClick()
                dismiss()
            }
        }

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
