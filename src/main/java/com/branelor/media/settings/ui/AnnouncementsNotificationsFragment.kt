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

/**
 * Screen with one switch bound to the announcements flag of NotificationPreferencesViewModel. Hilt
 * injection lets viewModels() build that view model.
 */
@AndroidEntryPoint
class AnnouncementsNotificationsFragment : Hilt_AnnouncementsNotificationsFragment() {

    /**
     * Set only after every required child is found. It stays null if onCreateView throws, so every
     * later use goes through a safe call.
     */
    var binding: NotificationSwitchBinding? = null

    val viewModel: NotificationPreferencesViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(2131558435, container, false)
        // Every required child must exist; otherwise report the id of the first missing one.
        var missingId = 2131361940
        // Each return@run leaves missingId naming the first child that was not found. Success
        // returns the root from inside the block, so the throw below runs only on a miss.
        run {
            if ((ViewLookup.findChildView(2131361940, view) as AppBarLayout?) == null) return@run
            missingId = 2131362254
            if ((ViewLookup.findChildView(2131362254, view) as MaterialCardView?) == null) return@run
            missingId = 2131363113
            val notificationsSwitch = ViewLookup.findChildView(2131363113, view) as SwitchMaterial? ?: return@run
            missingId = 2131363111
            if ((ViewLookup.findChildView(2131363111, view) as NestedScrollView?) == null) return@run
            missingId = 2131363199
            val toolbar = ViewLookup.findChildView(2131363199, view) as MaterialToolbar? ?: return@run
            missingId = 2131363249
            if ((ViewLookup.findChildView(2131363249, view) as MaterialTextView?) == null) return@run
            missingId = 2131363250
            if ((ViewLookup.findChildView(2131363250, view) as MaterialTextView?) == null) return@run
            missingId = 2131363435
            if ((ViewLookup.findChildView(2131363435, view) as MaterialTextView?) == null) return@run
            // This cast requires the layout root to be a ConstraintLayout, or it throws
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
        // Setting isChecked from the state collector below fires this listener whenever the value
        // changes. The applied value is then passed back to toggleNotifications.
        binding?.notificationsSwitch?.setOnCheckedChangeListener { _, isChecked ->
            viewModel.toggleNotifications(isChecked)
        }

        // Collection is tied to the view lifecycle, so it is cancelled when the view is destroyed
        // and stops writing to the switch.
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
