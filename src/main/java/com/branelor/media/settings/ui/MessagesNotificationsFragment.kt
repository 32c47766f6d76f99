/*
 * Shows one switch for message notifications and mirrors it with NotificationsPreferencesViewModel
 * in both directions. The fragment builds a NotificationSwitchBinding in onCreateView only after
 * confirming that every required view exists. In onViewCreated, switch changes go to
 * toggleNotifications and each emitted state sets the switch from areMessagesEnabled. The binding
 * is cleared in onDestroyView, and all later access to it is null-safe.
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
import app.media.settings.NotificationsPreferencesViewModel
import views.ViewLookup

@AndroidEntryPoint
class MessagesNotificationsFragment : Hilt_MessagesNotificationsFragment() {

    /**
     * Holds the switch and toolbar only while a view exists: assigned at the end of onCreateView
     * and nulled in onDestroyView.
     */
    var binding: NotificationSwitchBinding? = null

    /**
     * Scoped to this fragment by viewModels(), so the same instance survives a recreated view.
     */
    val viewModel: NotificationsPreferencesViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(R.layout.fragment_messages_notifications, container, false)
        // Every required child must exist; otherwise report the id of the first missing one.
        var missingId = R.id.appBar
        // return root inside this inline block returns from onCreateView; only a failed lookup
        // reaches the throw below.
        run {
            if ((ViewLookup.findChildView(R.id.appBar, view) as AppBarLayout?) == null) return@run
            missingId = R.id.emailSwitchCard
            if ((ViewLookup.findChildView(R.id.emailSwitchCard, view) as MaterialCardView?) == null) return@run
            missingId = R.id.notificationsSwitch
            // A lookup that is null, or that cannot be cast to the nullable type, ends the block
            // through the elvis return.
            val notificationsSwitch = ViewLookup.findChildView(R.id.notificationsSwitch, view) as SwitchMaterial? ?: return@run
            missingId = R.id.settingsScroll
            if ((ViewLookup.findChildView(R.id.settingsScroll, view) as NestedScrollView?) == null) return@run
            missingId = R.id.toolbar
            val toolbar = ViewLookup.findChildView(R.id.toolbar, view) as MaterialToolbar? ?: return@run
            missingId = R.id.messagesEmailTitle
            if ((ViewLookup.findChildView(R.id.messagesEmailTitle, view) as MaterialTextView?) == null) return@run
            missingId = R.id.messagesEmailText
            if ((ViewLookup.findChildView(R.id.messagesEmailText, view) as MaterialTextView?) == null) return@run
            missingId = R.id.settingsTitleText
            if ((ViewLookup.findChildView(R.id.settingsTitleText, view) as MaterialTextView?) == null) return@run
            // Requires the inflated root to be a ConstraintLayout; any other root type fails this
            // cast.
            val root = view as ConstraintLayout
            binding = NotificationSwitchBinding(root, notificationsSwitch, toolbar, 1)
            return root
        }
        // getResourceName gives the package:type/entry form of the id for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.toolbar?.setNavigationOnClickListener { findNavController().navigateUp() }
        // The switch itself only notifies on a real change, so an emitted state equal to the
        // current position does not call toggleNotifications again.
        binding?.notificationsSwitch?.setOnCheckedChangeListener { _, isChecked ->
            viewModel.toggleNotifications(isChecked)
        }

        // Collection runs on the view's lifecycle scope and ends with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect {
                binding?.notificationsSwitch?.isChecked = it.areMessagesEnabled
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Called after super so the destroyed view's switch and toolbar are no longer referenced.
        binding = null
    }
}
