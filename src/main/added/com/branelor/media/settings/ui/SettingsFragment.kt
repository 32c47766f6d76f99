/*
 * Wires the settings layout once the view exists. Click listeners route each row to a numbered
 * handler. LiveData observers and coroutines in the view's lifecycle scope push the login state,
 * the schools, the default school, the language and the navigation commands into the binding or
 * the nav controller. The binding is valid only between onCreateView and onDestroyView, and every
 * collector stops with the view's lifecycle.
 */
package com.branelor.media.settings.ui

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.media.NavigationCommand
import app.media.settings.NotificationSettingsViewModel
import app.media.settings.SettingsBindingObserver
import app.media.settings.SettingsStateObserver
import app.media.settings.defaultSchool
import app.media.settings.isLoggedIn
import app.media.settings.uiState
import app.media.settings.SettingsClickHandler
import app.media.settings.SettingsClickListener2
import app.media.settings.lifecycleStateCollector
import app.media.settings.supportUrlCoroutine
import com.branelor.app.R
import databinding.SettingsBinding
import kotlinx.coroutines.launch

/**
 * The settings screen: the signed-in user, the app's language, the user's organizations and
 * default school, the terms of use, the privacy policy and help center pages, the app's version
 * and log out.
 */
class SettingsFragment : Hilt_SettingsFragment() {

    /**
     * Scoped to this fragment by viewModels(), so it outlives configuration changes while the
     * views are recreated.
     */
    val viewModel: NotificationSettingsViewModel by viewModels()

    /** The app's version name, set when the fragment is attached. */
    @JvmField
    var versionName: String = ""

    /**
     * Held only while the view exists; onDestroyView sets it back to null.
     */
    var binding: SettingsBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SettingsBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Returns early when no binding is held, which leaves the screen without listeners or
        // observers.
        val binding = binding ?: return
        binding.settingsToolbar.setNavigationOnClickListener(SettingsClickListener2(this, 5))
        binding.logoutButton.setOnClickListener(SettingsClickListener2(this, 0))
        binding.tvNotifications.setOnClickListener(SettingsClickListener2(this, 1))
        binding.tvTermsOfUse.setOnClickListener(SettingsClickListener2(this, 3))
        binding.tvPrivacyPolicy.setOnClickListener(SettingsClickListener2(this, 4))
        // The help center needs a coroutine, so each click launches one in the view's scope, and
        // that coroutine is cancelled if the view goes away.
        binding.tvHelpCenter.setOnClickListener { viewLifecycleOwner.lifecycleScope.launch { supportUrlCoroutine(this@SettingsFragment) } }
        binding.cvLanguage.setOnClickListener { SettingsClickHandler(this, 0)(it) }
        binding.cvDefaultSchool.setOnClickListener { SettingsClickHandler(this, 1)(it) }
        binding.cvMyOrganizations.setOnClickListener { SettingsClickHandler(this, 5)(it) }
        // versionName is read once here, so a later change to it does not reach the text on this
        // view.
        binding.tvVersion.text = getString(R.string.settings_version, versionName)

        viewModel.isLoggedIn.observe(viewLifecycleOwner, SettingsBindingObserver(binding, 0))
        // schools has two observers: one fills binding fields, and the other also receives the
        // fragment.
        viewModel.schools.observe(viewLifecycleOwner, SettingsBindingObserver(binding, 1))
        viewModel.schools.observe(viewLifecycleOwner, SettingsStateObserver(binding, this, 0))
        viewModel.defaultSchool.observe(viewLifecycleOwner, SettingsBindingObserver(binding, 2))
        viewLifecycleOwner.lifecycleScope.launch { lifecycleStateCollector(this@SettingsFragment, binding) }
        viewLifecycleOwner.lifecycleScope.launch {
            // A null current language shows the default-language string instead of a name.
            viewModel.uiState.collect { state ->
                binding.languageName.text = state.currentLanguage?.name ?: getString(R.string.settings_default_language)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Navigation commands from the view model go through this fragment's nav controller:
            // To navigates to its directions and Back moves up one level.
            viewModel.navigationCommands.collect { command ->
                when (command) {
                    is NavigationCommand.To -> findNavController().navigate(command.directions)
                    NavigationCommand.Back -> findNavController().navigateUp()
                }
            }
        }
    }

    /** Opens the system's notification settings of the app. */
    suspend fun openNotificationSettings() {
        // The system page is chosen by EXTRA_APP_PACKAGE, here this app's package name;
        // requireContext throws if the fragment is not attached.
        startActivity(
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
        )
    }

    override fun onDestroyView() {
        // The binding is cleared after the superclass call, and it stays null until the next
        // onCreateView.
        super.onDestroyView()
        binding = null
    }
}
