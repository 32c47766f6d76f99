/*
 * Drives a dashboard menu screen from DashboardViewModel. In onCreate it combines the current
 * room, the room list, the sections and the current school into menu state held in the fragment's
 * lifecycle scope, and creates the loading adapter. onViewCreated then attaches three adapters to
 * their recyclers, wires the click handlers and the back-press callback, and collects view-model
 * events and UI state for as long as the view lives. setEmptyStateVisible keeps the header text,
 * the selector switch, the divider and the selector list in step, and it needs binding, which
 * exists only after onCreateView.
 */
package com.branelor.classsectionmenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.forms.details.BackPressedCallback
import dagger.hilt.android.AndroidEntryPoint
import databinding.AssignmentItemBinding
import extensions.collectWithLifecycle
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.velvorio.ClassAdapter
import velvorio.DashBoardActions
import app.velvorio.DashboardViewModel
import app.velvorio.VelvoRioClickListener
import app.velvorio.LifecycleCollector
import app.velvorio.FeatureAdapter
import app.velvorio.VelvoRioCallback
import app.velvorio.VelvoRioFactory
import velvorio.SchoolChangedEvent
import app.velvorio.WardAdapter

@AndroidEntryPoint
class VelvoRioFragment : Hilt_VelvoRioFragment() {
    val viewModel: DashboardViewModel by viewModels()

    /**
     * Created on first access, which is onViewCreated. The cast throws ClassCastException if the
     * factory returns another adapter type.
     */
    private val classesAdapter by lazy {
        VelvoRioFactory(this, VelvoRioFactory.WARD)() as WardAdapter
    }

    private val roomsAdapter by lazy {
        VelvoRioFactory(this, 1)() as ClassAdapter
    }

    /**
     * Assigned in onCreate, before any view exists, so the UI-state collector can reach it through
     * a safe call.
     */
    private var loadingAdapter: FeatureAdapter? = null
    /**
     * Assigned in onCreateView. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: AssignmentItemBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(viewModel) {
            // combine emits only after all four flows have emitted once, and then again on each
            // later change. Because the sharing is Eagerly, collection starts at once and runs
            // until the fragment's lifecycle scope ends.
            combine(
                roomsRepository.currentRoom,
                roomsRepository.rooms,
                roomsRepository.sections,
                schoolRepository.currentSchool
            ) { room, rooms, sections, school ->
                buildMenuState(room, rooms, sections, school)
            }.stateIn(this@VelvoRioFragment.lifecycleScope, SharingStarted.Eagerly, null)
        }
        loadingAdapter = FeatureAdapter(VelvoRioCallback(this, VelvoRioCallback.NOTIFICATION_TYPE))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AssignmentItemBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Shows the current classes text before any SchoolChangedEvent arrives.
        binding.headerText.text = viewModel.classesState.value.data
        binding.classesRecycler.adapter = classesAdapter
        binding.rvVelvoRioClassSelector.adapter = roomsAdapter
        binding.loadingRecycler.adapter = loadingAdapter

        binding.toggleView.setOnClickListener {
            viewModel.handleEvent(DashBoardActions.StartProactiveClassSyncing)
        }

        with(viewModel) {
            events.collectWithLifecycle(viewLifecycleOwner) { message ->
                when (message) {
                    is SchoolChangedEvent -> {
                        classesAdapter.submitList(message.classes)
                        roomsAdapter.submitList(message.room)
                        // For example, a value of true sets the header to the add-from-device
                        // string, checks the selector, and shows the divider and the selector
                        // list.
                        setEmptyStateVisible(message.isEmptyStateVisible)
                    }
                }
            }
        }

        // Launched in the view's lifecycle scope, so the collection is cancelled when the view is
        // destroyed, not the fragment.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.dashboardUIState.collect { state ->
                loadingAdapter?.submitList(state)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch { LifecycleCollector() }

        // Header text and the checked selector both toggle the class selector
        val toggleSelector = View.OnClickListener {
            // Passes the inverse of the current checked state, so a checked selector is hidden and
            // an unchecked one is shown.
            setEmptyStateVisible(!binding.checkedSelector.isChecked)
        }
        with(binding) {
            headerText.setOnClickListener(toggleSelector)
            checkedSelector.setOnClickListener(toggleSelector)
            primaryFab.setOnClickListener { viewModel.updateBadgesCounts() }
            secondaryFab.setOnClickListener { viewModel.failFirstMenuItemRequest() }
            tvVelvoRioLogout.setOnClickListener(VelvoRioClickListener(this@VelvoRioFragment, VelvoRioClickListener.LOGOUT))
            tvVelvoRioNotificationCenter.setOnClickListener(VelvoRioClickListener(this@VelvoRioFragment, VelvoRioClickListener.NOTIFICATIONS_CENTER))
        }

        // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed and
        // is not added twice when the view is recreated.
        requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, BackPressedCallback(12, this))
    }

    fun setEmptyStateVisible(isVisible: Boolean) {
        // Hiding normally shows the classes text. If that text is empty, the header falls back to
        // the same string used when the selector is visible.
        binding.headerText.text =
            if (isVisible) getString(R.string.chat_add_from_device) else viewModel.classesState.value.data.ifEmpty { getString(R.string.chat_add_from_device) }
        binding.checkedSelector.isChecked = isVisible
        binding.vDivider3.isVisible = isVisible
        binding.rvVelvoRioClassSelector.isVisible = isVisible
    }
}
