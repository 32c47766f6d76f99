/*
 * Shows one switch for announcement notifications and keeps it in step with
 * NotificationPreferencesViewModel. onCreateView inflates the layout, confirms that each required
 * child view is present and keeps the switch and toolbar in a NotificationSwitchBinding.
 * onViewCreated then wires the toolbar's up navigation, sends switch changes to
 * toggleNotifications and collects the view model's state to set the switch from
 * areAnnouncementsEnabled. The binding exists only between onCreateView and onDestroyView, so
 * every later use goes through a null-safe call.
 */
package com.branelor.media.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import bindings.NotificationSwitchBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textview.MaterialTextView
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import app.media.settings.NotificationPreferencesViewModel
import views.ViewLookup

@AndroidEntryPoint
class AnnouncementsNotificationsFragment : Hilt_AnnouncementsNotificationsFragment() {

    /**
     * Assigned in onCreateView only after every required view is found, and set back to null in
     * onDestroyView.
     */
    var binding: NotificationSwitchBinding? = null

    val viewModel: NotificationPreferencesViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(R.layout.fragment_announcements_notifications, container, false)
        // Every required child must exist; otherwise report the id of the first missing one.
        var missingId = R.id.appBar
        // run is inline, so return root returns from onCreateView itself, while return@run only
        // exits the block and falls through to the throw.
        run {
            // Views that are only compared with null must exist in the layout but are not kept;
            // the binding stores just the switch and the toolbar.
            if ((ViewLookup.findChildView(R.id.appBar, view) as AppBarLayout?) == null) return@run
            missingId = R.id.emailSwitchCard
            if ((ViewLookup.findChildView(R.id.emailSwitchCard, view) as MaterialCardView?) == null) return@run
            missingId = R.id.notificationsSwitch
            val notificationsSwitch = ViewLookup.findChildView(R.id.notificationsSwitch, view) as SwitchMaterial? ?: return@run
            missingId = R.id.settingsScroll
            if ((ViewLookup.findChildView(R.id.settingsScroll, view) as NestedScrollView?) == null) return@run
            missingId = R.id.toolbar
            val toolbar = ViewLookup.findChildView(R.id.toolbar, view) as MaterialToolbar? ?: return@run
            missingId = R.id.announcementsEmailTitle
            if ((ViewLookup.findChildView(R.id.announcementsEmailTitle, view) as MaterialTextView?) == null) return@run
            missingId = R.id.announcementsEmailText
            if ((ViewLookup.findChildView(R.id.announcementsEmailText, view) as MaterialTextView?) == null) return@run
            missingId = R.id.settingsTitleText
            if ((ViewLookup.findChildView(R.id.settingsTitleText, view) as MaterialTextView?) == null) return@run
            // The layout's root must be a ConstraintLayout, or this cast throws
            // ClassCastException.
            val root = view as ConstraintLayout
            binding = NotificationSwitchBinding(root, notificationsSwitch, toolbar, 0)
            return root
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.toolbar?.setNavigationOnClickListener { findNavController().navigateUp() }
        // CompoundButton calls this listener only when the checked value actually changes, and
        // that includes changes made by the state collector below.
        binding?.notificationsSwitch?.setOnCheckedChangeListener { _, isChecked ->
            viewModel.toggleNotifications(isChecked)
        }

        // The view's lifecycle scope ends with the view, so collection stops then and does not
        // carry over to a later view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect { state ->
                binding?.notificationsSwitch?.isChecked = state.areAnnouncementsEnabled
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
