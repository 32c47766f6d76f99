/*
 * Shows the questionnaire for the form passed in the navigation arguments, listing its questions
 * through a QuestionAdapter that shares the fragment's QuestionViewModel. The adapter is built in
 * onCreate, and onCreateView inflates the binding. onViewCreated then wires the buttons and list,
 * hands the form to the view model, starts loading it, and begins observing the view model's flows
 * and LiveData. A fragment result under "Approved" replaces the view model's form and hides the
 * approve button. Both the toolbar's navigation icon and the system back press go through one exit
 * confirmation.
 */
package com.branelor.forms.ui.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.os.BundleCompat
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.branelor.forms.R
import com.branelor.forms.ui.models.FormItemUI
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentFormsDetailsBinding
import extensions.collectEvents
import extensions.collectWithLifecycle
import extensions.showConfirmDialog
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import questionnaire.ui.QuestionAdapter
import questionnaire.ui.QuestionViewModel
import questionnaire.ui.SectionHolder
import app.media.hideKeyboard

@AndroidEntryPoint
class RoomsFormsDetailsFragment : Hilt_RoomsFormsDetailsFragment() {

    /**
     * Non-null only from onCreateView until onDestroyView, so callbacks that may outlive the view
     * reach it through safe calls.
     */
    private var binding: FragmentFormsDetailsBinding? = null
    /**
     * Created once per fragment instance in onCreate rather than per view, so the same adapter is
     * reattached when the view is recreated.
     */
    private lateinit var roomsFormsDetailAdapter: QuestionAdapter

    private val args by navArgs<SectionHolder>()

    val viewModel: QuestionViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        roomsFormsDetailAdapter = QuestionAdapter(
            viewModel,
            parentFragmentManager
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFormsDetailsBinding.inflate(
            layoutInflater,
            container,
            false
        )
        // The binding was assigned just above, so the non-null assertion holds here.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.initializeView()
        observeNavigation()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so the destroyed view hierarchy is not held; later safe-call uses of
        // binding then do nothing.
        binding = null
    }

    private fun FragmentFormsDetailsBinding.initializeView() {
        setupToolbar()
        setupForm()
        setupApproveBtn()
        setupSubmitBtn()
        setupRecyclerFormsDetails()
        setupStartFormButton()
        setupFragmentResultsListeners()
        // The form is stored on the view model before refresh and loadForm run, so both work on
        // the navigation argument's form.
        val form = args.form
        viewModel.form = form
        viewModel.refresh(true)
        // Launched in viewModelScope rather than the view's scope, so loading carries on if the
        // view is destroyed before it finishes.
        viewModel.viewModelScope.launch {
            viewModel.loadForm(form)
        }
        observeViewModels()
        setupOnBackPress()
    }

    private fun FragmentFormsDetailsBinding.setupToolbar() {
        toolbar.run {
            setNavigationOnClickListener { showExitConfirmation() }
        }
    }

    private fun FragmentFormsDetailsBinding.setupForm() {
        root.announceForAccessibility(args.form.attributes.name)
        toolbar.title = args.form.attributes.name
        // The card shows only when the description has non-whitespace text; a description of "   "
        // trims to empty and hides it.
        card.isVisible = args.form.attributes.description.trim().isNotEmpty()
        formsDescription.setExpandableText(
            args.form.attributes.description.trim().toString(),
            true,
            true,
            false,
        ) {
            // Runs as the expandable text's callback, asking the whole root to lay out again.
            root.requestLayout()
        }
    }

    private fun FragmentFormsDetailsBinding.setupApproveBtn() {
        approveBtn.setOnClickListener {
            viewModel.onApproveClicked()
        }
    }

    private fun FragmentFormsDetailsBinding.setupSubmitBtn() {
        btnSubmitter.setOnClickListener {
            // The submit button only triggers the view model's required-question and validation
            // check; it does not submit anything directly.
            viewModel.checkRequiredQuestionsAndValidations(true)
        }
    }

    private fun FragmentFormsDetailsBinding.setupRecyclerFormsDetails() = recyclerFormsDetails.run {
        layoutManager = LinearLayoutManager(requireContext())
        adapter = roomsFormsDetailAdapter
        setHasFixedSize(false)
        // Stops parents from intercepting gestures that start on the list, calls performClick for
        // accessibility, and returns false so the list still handles the touch normally.
        setOnTouchListener { v, _ ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            v.performClick()
            false
        }
    }

    private fun setupOnBackPress() {
        // Bound to viewLifecycleOwner, so the callback is removed with the view; while active,
        // back shows the confirmation instead of leaving directly.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner
        ) { showExitConfirmation() }
    }

    fun showExitConfirmation() {
        // The keyboard is hidden first; only confirming the dialog sends the form selection result
        // back.
        binding?.root?.hideKeyboard()
        requireContext().showConfirmDialog(
            R.string.general_quit_form,
            R.string.general_quit_form_message
        ) { viewModel.sendBackFormSelectionResult() }
    }

    private fun FragmentFormsDetailsBinding.setupStartFormButton() {
        lock.setOnClickListener {
            // The direction is handed to the view model rather than navigated here; any navigation
            // it triggers comes back through viewModel.navigation.
            viewModel.verifyFdpaPreference(RoomsFormsDetailsFragmentDirections.actionFdpaFragment())
        }
    }

    private fun FragmentFormsDetailsBinding.setupFragmentResultsListeners() {
        // If the bundle has no "form" parcelable, nothing changes; otherwise the new form replaces
        // the old, the approve button is hidden and the view model refreshes.
        setFragmentResultListener("Approved") { _, bundle ->
            BundleCompat.getParcelable(bundle, "form", FormItemUI::class.java)?.let {
                viewModel.form = it
                approveBtn.isVisible = false
                viewModel.refresh(true)
            }
        }
    }

    private fun FragmentFormsDetailsBinding.observeViewModels() {
        observeFormAsState()
        observeStateAsState()
        observeEventsAsState()
        observeLiveDataAsState()
    }

    private fun FragmentFormsDetailsBinding.observeFormAsState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.formResultState.collectLatest {
                // The emitted value is ignored: every emission disables the submit button.
                btnSubmitter.isEnabled = false
            }
        }
    }

    private fun observeStateAsState() {
        // Collected only while the view is at least STARTED; each emission replaces the adapter's
        // question list.
        viewModel.uiState.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { questions ->
            roomsFormsDetailAdapter.setForm(questions)
        }
    }

    private fun observeEventsAsState() {
        // Each event is a list position; the list scrolls smoothly to it, or nothing happens once
        // the view is gone.
        viewModel.events.collectWithLifecycle(viewLifecycleOwner) { position ->
            binding
                ?.recyclerFormsDetails
                ?.smoothScrollToPosition(position)
        }
    }

    private fun FragmentFormsDetailsBinding.observeLiveDataAsState() {
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            progressBar.isVisible = isLoading
            if (!isLoading) {
                // When loading ends, every row is rebound, not just the changed ones.
                roomsFormsDetailAdapter.notifyDataSetChanged()
            }
        }
    }

    // Collected regardless of whether the view binding is available.
    private fun observeNavigation() {
        viewModel.navigation.collectEvents(viewLifecycleOwner) { directions ->
            findNavController().navigate(directions)
        }
    }
}
