/*
 * Shows the dialog_no_rooms_access layout with a single OK button that closes it. onCreateView
 * checks that the button and both text views exist and throws with the missing view's name
 * otherwise; binding holds only from onCreateView until onDestroyView.
 */
package com.branelor.auth.login.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import dagger.hilt.android.AndroidEntryPoint
import dialogs.ButtonDialogBinding
import views.ViewFinder

@AndroidEntryPoint
class NoRoomsAccessDialog : Hilt_NoRoomsAccessDialog() {

    var binding: ButtonDialogBinding? = null

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_no_rooms_access, group, false)
        var id = R.id.no_rooms_dialog_ok_button
        // Every required child view must be present; a missing one ends in the exception below
        run bind@{
            val button = ViewFinder.findChildView(id, view) as MaterialButton? ?: return@bind
            id = R.id.no_rooms_dialog_message
            ViewFinder.findChildView(id, view) as MaterialTextView? ?: return@bind
            id = R.id.infoText
            ViewFinder.findChildView(id, view) as MaterialTextView? ?: return@bind
            // Only the button is kept in the binding; the two text views are just checked for
            // presence.
            binding = ButtonDialogBinding(3, view as ConstraintLayout, button)
            return binding!!.root
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding!!) {
            // dismissAllowingStateLoss lets the tap close the dialog even after its state is
            // saved, where a plain dismiss would throw.
            primaryButton.setOnClickListener { dismissAllowingStateLoss() }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the dialog stops holding the old views; the !! in onViewCreated relies on
        // onCreateView having set it again.
        binding = null
    }
}
