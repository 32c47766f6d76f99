/*
 * Builds a class's forms screen. An outer fragment lays two tabs over a frame and swaps a pending
 * or a completed list fragment into that frame as the tab changes. It writes each tab's count into
 * the tab's label once the pending count changes. Each list fragment inflates its own layout, puts
 * its adapter on its list, passes search text to LambdaDispatcher, follows navigation commands and
 * starts its subclass's collectors. The coroutines all run in the view lifecycle scope, so they
 * stop when the view is destroyed.
 */
package com.branelor.forms.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.branelor.support.AppDataBridge
import app.forms.rooms.CompleteFormsFlowCollector
import app.forms.rooms.CompleteFormsLifecycleCollector
import app.forms.rooms.FormsAdapter
import app.forms.rooms.FormsFlowCollector
import app.forms.rooms.FormsLifecycleCollector
import app.forms.rooms.FormsRepository
import app.forms.rooms.PendingFormsLifecycleCollector
import app.forms.rooms.PendingFormsLoader
import app.forms.rooms.RoomsCompleteFormsCollector
import app.forms.rooms.RoomsFormsViewModel
import app.classwork.ui.LambdaDispatcher
import app.media.NavigationCommand
import com.branelor.app.R
import com.google.android.material.tabs.TabLayout
import databinding.ClassInfoBinding
import databinding.RoomsFormsBinding
import kotlinx.coroutines.launch

/**
 * The chosen class's forms: the tabs Pending and Completed (each with its count) over the list of
 * the chosen tab; "There are no forms in this class." when it has none.
 */
class RoomsFormsFragment : Fragment() {

    /**
     * Scoped to this fragment by viewModels() and built through the factory overridden below.
     */
    val viewModel: RoomsFormsViewModel by viewModels()
    lateinit var adapterForms: FormsAdapter
    private lateinit var tabs: TabLayout

    /**
     * Each read asks AppDataBridge.factory for a factory, passing the host activity and the
     * fragment's own default factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = AppDataBridge.factory(requireActivity(), super.defaultViewModelProviderFactory)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached to the container (false), because the fragment attaches the returned root
        // itself.
        val binding = ClassInfoBinding.inflate(inflater, container, false)
        binding.toolbar.title = getString(R.string.rooms_menu_feature_forms)
        adapterForms = FormsAdapter(viewModel)
        binding.clEmptyForms.addView(TextView(requireContext()).apply { setText(R.string.forms_empty) })
        tabs = TabLayout(requireContext())
        // A generated id is needed because childFragmentManager.replace finds its container by id
        // in this view hierarchy.
        val pages = FrameLayout(requireContext()).apply { id = View.generateViewId() }
        binding.clFormsList.addView(LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabs, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            addView(pages, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        }, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT))
        (binding.clFormsList.layoutParams as ConstraintLayout.LayoutParams).apply {
            // A height of 0 in a ConstraintLayout means "match constraints", so the list area
            // stretches down to the parent's bottom.
            height = 0
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        // Position 0 is the pending tab and position 1 the completed tab, as showPage maps them;
        // their labels stay empty until updateTabs runs.
        tabs.addTab(tabs.newTab())
        tabs.addTab(tabs.newTab())
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Only a change of selection swaps the page; re-selecting the current tab leaves the
            // shown list as it is.
            override fun onTabSelected(tab: TabLayout.Tab) = showPage(pages.id, tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
        // After a restore, the child fragment manager brings back the page that was shown, and a
        // replace here would discard it.
        if (savedInstanceState == null) showPage(pages.id, 0)
        // The completed count is set just after the pending one, so the labels are written once both are.
        viewModel.pendingCountState.observe(viewLifecycleOwner) { tabs.post { updateTabs() } }
        // Both collectors get this fragment, and one also gets the binding; their work is
        // cancelled with the view's lifecycle.
        viewLifecycleOwner.lifecycleScope.launch { FormsFlowCollector(this@RoomsFormsFragment).collect() }
        viewLifecycleOwner.lifecycleScope.launch { FormsLifecycleCollector(binding, this@RoomsFormsFragment).invoke() }
        return binding.root
    }

    private fun updateTabs() {
        // A pending count that has not arrived yet shows as 0.
        tabs.getTabAt(0)?.text = getString(R.string.forms_tab_pending, viewModel.pendingCount.value ?: 0)
        tabs.getTabAt(1)?.text = getString(R.string.forms_tab_completed, viewModel.completedCount)
    }

    private fun showPage(containerId: Int, position: Int) {
        childFragmentManager.commit {
            // Each switch builds a new list fragment, so the previous list's search text and
            // scroll position are not kept.
            replace(containerId, if (position == 0) RoomsPendingFormsFragment() else RoomsCompleteFormsFragment())
        }
    }
}

/** One list of the forms screen: its own search over the class's forms, a tap opening a form. */
abstract class RoomsFormsListFragment : Fragment() {

    /**
     * The list fragment's own instance, scoped to it rather than to the parent RoomsFormsFragment.
     */
    val viewModel: RoomsFormsViewModel by viewModels()
    /**
     * Built once per fragment instance and reused when the view is re-created.
     */
    val adapter: FormsAdapter by lazy { FormsAdapter(viewModel) }
    /**
     * Replaced on each onCreateView; list() and collect() read it, so they must run after the
     * inflate.
     */
    protected lateinit var binding: RoomsFormsBinding

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = AppDataBridge.factory(requireActivity(), super.defaultViewModelProviderFactory)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RoomsFormsBinding.inflate(inflater, container, false)
        // list() reads the binding set just above, which is why this comes after the inflate.
        list().apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@RoomsFormsListFragment.adapter
        }
        // A changed search text reloads the list with it (an empty text lists every form).
        binding.etFormsSearch.doAfterTextChanged { LambdaDispatcher(if (this is RoomsPendingFormsFragment) 28 else 27, this)(it.toString()) }
        viewLifecycleOwner.lifecycleScope.launch {
            // Only NavigationCommand.To is acted on; any other command is ignored here.
            viewModel.navigationCommands.collect { command ->
                if (command is NavigationCommand.To) findNavController().navigate(command.directions)
            }
        }
        // Runs last, so the subclass's collectors see a bound view and an adapter already set on
        // the list.
        collect()
        return binding.root
    }

    abstract fun list(): androidx.recyclerview.widget.RecyclerView

    abstract fun collect()
}

/** The forms the user has still to answer. */
class RoomsPendingFormsFragment : RoomsFormsListFragment() {
    override fun list() = binding.rvPendingForms

    /**
     * Starts two coroutines: one loads the pending forms and one follows the view's lifecycle.
     */
    override fun collect() {
        viewLifecycleOwner.lifecycleScope.launch { PendingFormsLoader(this@RoomsPendingFormsFragment).invoke() }
        viewLifecycleOwner.lifecycleScope.launch { PendingFormsLifecycleCollector(this@RoomsPendingFormsFragment, binding).invoke() }
    }
}

/** The forms the user has answered. */
class RoomsCompleteFormsFragment : RoomsFormsListFragment() {
    override fun list() = binding.rvCompleteForms

    /** Feeds the completed list with the completed forms of each new generation of the class's forms. */
    suspend fun collectCompleteForms(repository: FormsRepository) = CompleteFormsFlowCollector(this)()

    override fun collect() {
        // A new FormsRepository is made over viewModel.formsFlow each time the view is created.
        viewLifecycleOwner.lifecycleScope.launch { RoomsCompleteFormsCollector(this@RoomsCompleteFormsFragment, FormsRepository(viewModel.formsFlow)).collect() }
        viewLifecycleOwner.lifecycleScope.launch { CompleteFormsLifecycleCollector(this@RoomsCompleteFormsFragment, binding).invoke() }
    }
}
