/*
 * Inflates the notification center error layout, checks that its refresh button and two text views
 * are present, and wires the button to reload announcements through the view model. The views are
 * checked in a fixed order, and the first one that is absent ends creation with a
 * NullPointerException that names its resource id.
 */
package com.branelor.notification.center.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import bindings.LoadingBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import dagger.hilt.android.AndroidEntryPoint
import notificationcenter.NotificationCenterViewModel
import views.ViewLookup

@AndroidEntryPoint
class NotificationCenterErrorDialog : Hilt_NotificationCenterErrorDialog() {

    private lateinit var binding: LoadingBinding
    val viewModel: NotificationCenterViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated with attachToRoot false, so the returned view is the layout root,
        // which is later cast to ConstraintLayout.
        val view = inflater.inflate(R.layout.dialog_notification_center_error, container, false)
        // Id of the required child view being checked; reported if it is missing
        var missingId = R.id.btnRefresh
        val refreshButton = ViewLookup.findChildById(R.id.btnRefresh, view) as MaterialButton?
        if (refreshButton != null) {
            missingId = R.id.descriptionView
            if ((ViewLookup.findChildById(R.id.descriptionView, view) as MaterialTextView?) != null) {
                missingId = R.id.infoText
                if ((ViewLookup.findChildById(R.id.infoText, view) as MaterialTextView?) != null) {
                    // This is reached only when all three views were found. The cast fails with a
                    // ClassCastException unless the layout's root is a ConstraintLayout.
                    binding = LoadingBinding(view as ConstraintLayout, refreshButton, 1)
                    refreshButton.setOnClickListener { viewModel.refreshAnnouncements() }
                    return binding.root
                }
            }
        }
        // missingId holds the last id tried. For example, if the button exists but descriptionView
        // does not, the message names descriptionView.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
