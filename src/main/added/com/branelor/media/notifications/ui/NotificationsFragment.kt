/*
 * Inflates the notifications layout into a binding, gets its view model from the application's
 * generated component, and wires the screen once the view exists. Two LiveData observers feed the
 * toolbar, and three collectors run in the view's lifecycle scope. Everything that touches the
 * binding runs between onCreateView and onDestroyView, because the binding is held only in that
 * window.
 */
package com.branelor.media.notifications.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.AppDependencies
import app.databinding.FragmentNotificationsBinding
import app.notifications.AdapterItemsCollector
import app.notifications.NotificationsAdapter
import app.notifications.NotificationsViewModel
import app.notifications.StartedTitleCollector
import app.notifications.SubtitleCollector
import app.notifications.ToolbarTextUpdater
import com.branelor.app.application.Hilt_BlackHatApplication
import kotlinx.coroutines.launch

/**
 * The current school's notifications (a section of type "notifications"): the section's name and
 * the school in the toolbar, the paged list, its progress and empty state, each run by its
 * first-commit collector while the view lives.
 */
class NotificationsFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; the !! uses in onViewCreated depend on
     * that order of calls.
     */
    var binding: FragmentNotificationsBinding? = null
    /**
     * Lives as long as the fragment; onDestroyView only detaches it from the list, so a recreated
     * view gets the same adapter.
     */
    val adapter = NotificationsAdapter(NotificationsAdapter.diffCallback)

    /**
     * Built on first access, which needs an attached activity. The factory asks the component,
     * cast to AppDependencies, for a new view model, and ViewModelProvider keeps it across
     * configuration changes.
     */
    val viewModel: NotificationsViewModel by lazy {
        val app = requireActivity().application as Hilt_BlackHatApplication
        ViewModelProvider(this, viewModelFactory {
            initializer { (app.componentManager.generatedComponent() as AppDependencies).createNotificationsViewModel() }
        })[NotificationsViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentNotificationsBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.rvNotifications.layoutManager = LinearLayoutManager(requireContext())
        binding!!.rvNotifications.adapter = adapter
        // ToolbarTextUpdater gets 0 for the school and 1 for the section; a null school is
        // skipped, while the section value is passed on without a check.
        viewModel.currentSchool.observe(viewLifecycleOwner) { school -> school?.let(ToolbarTextUpdater(this, 0)) }
        viewModel.currentSection.observe(viewLifecycleOwner) { ToolbarTextUpdater(this, 1)(it) }
        // Coroutines in this scope are cancelled when the view is destroyed, so none of the
        // collectors outlives the binding.
        val scope = viewLifecycleOwner.lifecycleScope
        scope.launch { AdapterItemsCollector(this@NotificationsFragment) }
        scope.launch { SubtitleCollector(this@NotificationsFragment) }
        scope.launch { StartedTitleCollector(this@NotificationsFragment) }
    }

    override fun onDestroyView() {
        // Detaches the adapter before the binding reference is dropped, so the list stops holding
        // the fragment-lived adapter.
        binding?.rvNotifications?.adapter = null
        super.onDestroyView()
        binding = null
    }
}
