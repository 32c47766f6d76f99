/*
 * Builds the sections menu: sections list, organization selector, school name and settings link.
 * It navigates on form events and opened sections. onViewCreated creates both adapters, wires the
 * clicks and starts collectors on the view's scope, which end with the view. observeForms()
 * restarts the forms collection, replacing any previous one. Both view models come from the
 * fragment's store through the factory of the Hilt base.
 */
package com.branelor.media.menu.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.diff.ClickDispatcher
import app.diff.FormDetailViewModel
import app.diff.OrganizationFlowCollector
import app.diff.SchoolListAdapter
import app.diff.SectionAdapter
import app.diff.SectionsMenuCallback
import app.diff.SectionsMenuClickListener
import app.diff.formsChanged
import app.diff.sectionsRepository
import app.forms.details.FormDetailEvent
import app.main.ui.SectionDestinations
import app.schools.model.School
import app.schools.ui.SchoolsViewModel
import com.branelor.app.R
import databinding.FragmentSectionsMenuBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import menubinding.SectionsMenuBinding

/**
 * The sections menu: the current school (its name opens the schools sheet), the organizations to
 * switch to, and the school's sections and forms; a tapped section opens its screen, a tapped form opens in the
 * form details screen.
 */
class SectionsMenuFragment : Hilt_SectionsMenuFragment() {

    /**
     * Scoped to this fragment and built through the AppDataBridge factory of the base class.
     */
    val formViewModel: FormDetailViewModel by viewModels()
    val organizationViewModel: SchoolsViewModel by viewModels()

    /** The organizations toggle and selector. */
    var binding: SectionsMenuBinding? = null
    /**
     * Set in onCreateView together with binding, which is its organizationSelector part. Both are
     * cleared in onDestroyView.
     */
    var menuBinding: FragmentSectionsMenuBinding? = null
    /**
     * Set in onViewCreated, so observeForms() before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: SectionAdapter
    lateinit var organizationAdapter: SchoolListAdapter

    /** Whether the menu shows a school (not an organization). */
    var isSchoolSelected = false

    /** Whether the unsubscribe row shows with the organizations. */
    var canUnsubscribe = false

    /**
     * Lets a new observeForms() call cancel the collection started by the previous one.
     */
    private var formsJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val menu = FragmentSectionsMenuBinding.inflate(inflater, container, false)
        menuBinding = menu
        binding = menu.organizationSelector
        return menu.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a binding there is nothing to wire, and the adapters stay unset.
        val menu = menuBinding ?: return
        adapter = SectionAdapter(formViewModel)
        menu.rvSections.layoutManager = LinearLayoutManager(requireContext())
        menu.rvSections.adapter = adapter
        // The organizations adapter takes both view models; the sections adapter takes only the
        // forms one.
        organizationAdapter = SchoolListAdapter(formViewModel, organizationViewModel)
        val selector = menu.organizationSelector
        selector.rvMediaMenuOrganizationSelector.layoutManager = LinearLayoutManager(requireContext())
        selector.rvMediaMenuOrganizationSelector.adapter = organizationAdapter
        selector.ctvOrganizations.setOnClickListener(ClickDispatcher(1, this, selector))
        menu.tvSchoolName.setOnClickListener(SectionsMenuClickListener(this, 2))
        view.findViewById<View>(R.id.tvMenuSettings).setOnClickListener { findNavController().navigate(R.id.settingsFragment) }

        val schoolCallback = SectionsMenuCallback(menu, this, 0)
        // A null school is ignored, so the header keeps the last school it showed.
        formViewModel.currentSchool.observe(viewLifecycleOwner) { school: School? -> if (school != null) schoolCallback(school) }
        // The callback is built once and passed as a method reference, so every emission goes to
        // that same instance.
        organizationViewModel.schools.observe(viewLifecycleOwner, SectionsMenuCallback(menu, this, 1)::invoke)

        viewLifecycleOwner.lifecycleScope.launch {
            formViewModel.screenEvents.collect { event ->
                val detail = event.getContentIfNotHandled() as? FormDetailEvent ?: return@collect
                findNavController().navigate(R.id.formV2DetailsFragment, Bundle().apply { putParcelable("form", detail.form) })
            }
        }
        // A chosen section opens its screen.
        viewLifecycleOwner.lifecycleScope.launch {
            // The section's type selects the destination through SectionDestinations.
            formViewModel.sectionsRepository.repository.opened.collect { findNavController().navigate(SectionDestinations.destinationOf(it.type)) }
        }
        // A chosen section redraws the rows, which mark the current one.
        viewLifecycleOwner.lifecycleScope.launch {
            // filterNotNull skips null values. drop(0) removes nothing, so the first value also
            // redraws the rows.
            formViewModel.sectionsRepository.repository.current.filterNotNull().drop(0).collect { adapter.notifyDataSetChanged() }
        }
    }

    /** Loads the current school's entries again and shows them. */
    suspend fun observeForms() {
        // Cancelled first so that two forms collections never run at the same time.
        formsJob?.cancel()
        // The flag is cleared before refresh, so a second call refreshes again only if it was set
        // again.
        if (formViewModel.formsChanged.value) {
            formViewModel.formsChanged.value = false
            adapter.refresh()
        }
        // Needs a live view: getViewLifecycleOwner() throws IllegalStateException when there is
        // none.
        formsJob = viewLifecycleOwner.lifecycleScope.launch { OrganizationFlowCollector(this@SectionsMenuFragment).collectForms() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The job is only dropped here; the view's scope ending with the view is what stops it.
        formsJob = null
        binding = null
        menuBinding = null
    }
}
