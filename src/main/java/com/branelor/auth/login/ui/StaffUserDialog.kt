package com.branelor.auth.login.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import dagger.hilt.android.AndroidEntryPoint
import factory.ViewModelLazyFactory
import views.ViewFinder

@AndroidEntryPoint
class StaffUserDialog : Hilt_StaffUserDialog() {
    var binding: ViewModelLazyFactory? = null
    /** Run by either button before the dialog closes with its answer: true for Continue. */
    var result: (Boolean) -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_staff_user, group, false)
        // Holds the ID being looked up, so the exception below names the missing view.
        var id = R.id.staff_dialog_continue_button
        // Every required child view must be present; a missing one ends in the exception below
        run bind@{
            val firstButton = ViewFinder.findChildView(id, view) as MaterialButton? ?: return@bind
            id = R.id.staff_dialog_cancel_button
            val secondButton = ViewFinder.findChildView(id, view) as MaterialButton? ?: return@bind
            id = R.id.descriptionView
            ViewFinder.findChildView(id, view) as MaterialTextView? ?: return@bind
            id = R.id.infoText
            ViewFinder.findChildView(id, view) as MaterialTextView? ?: return@bind
            binding =
                ViewModelLazyFactory(
                    view as ConstraintLayout,
                    firstButton,
                    secondButton,
                    23
                )
            return binding!!.root
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding!!) {

            // Each button gives result its answer first, then the dialog closes even if
            // state was already saved.
            secondaryButton.setOnClickListener {
                result.invoke(false)
                dismissAllowingStateLoss()
            }

            primaryButton.setOnClickListener {
                result.invoke(true)
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the view tree is not held after destruction. binding!! above assumes
        // onCreateView set it.
        binding = null
    }
}
