/*
 * Shows a full-screen bottom sheet where the user views, searches and subscribes to schools,
 * driven by the activity-scoped SchoolsViewModel. onCreate builds the two list adapters,
 * onCreateView binds them, and onViewCreated wires buttons that write viewModel.uiState or
 * isRefreshRequired. The uiState observer then switches which views are visible for each
 * MenuUiState. Typed search text flows into viewModel.searchSchoolText, whose observer fetches
 * schools only in search mode. The animator is started on onStart and on refresh changes, gated by
 * a shared-preferences flag, and cancelled in onStop.
 */
package com.branelor.media.organization.ui

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import binding.SchoolsMenuBottomSheetBinding
import com.branelor.media.organization.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dialogs.showDialog
import schools.MenuUiState
import app.schools.ui.SchoolListAdapter
import app.schools.ui.SchoolsAdapter
import app.schools.ui.showSchoolLists
import app.schools.ui.SchoolsViewModel
import extensions.isTrue

class SchoolsMenuBottomSheetDialog : Hilt_SchoolsMenuBottomSheetDialog() {

    /**
     * activityViewModels scopes this to the host activity, so state written here is still there
     * after the dialog is dismissed.
     */
    val viewModel: SchoolsViewModel by activityViewModels()
    /**
     * Both adapters are built in onCreate, before onCreateView attaches them to their lists.
     */
    lateinit var adapterSubscribe: SchoolListAdapter
    lateinit var adapter: SchoolsAdapter
    /**
     * Assigned in onCreateView; every other method that touches views needs it set first.
     */
    lateinit var bottomSheetBinding: SchoolsMenuBottomSheetBinding
    /**
     * Starting or cancelling it does nothing while it is null.
     */
    var animator: ValueAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.SchoolsMenuBottomSheet)
        adapter = SchoolsAdapter(viewModel, this)
        adapterSubscribe = SchoolListAdapter(viewModel)
    }

    override fun getTheme(): Int {
        return R.style.SchoolsMenuBottomSheet
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bottomSheetBinding = SchoolsMenuBottomSheetBinding.inflate(layoutInflater, container, false)
        bottomSheetBinding.run {
            schoolElements.adapter = adapter
            subscribeElements.adapter = adapterSubscribe
        }
        showSchoolLists(viewModel)

        return bottomSheetBinding.root
    }

    /**
     * Re-checks the animation each time the dialog becomes visible; onStop cancels it so it does
     * not keep running while hidden.
     */
    override fun onStart() {
        super.onStart()
        maybeStartAnimation()
    }

    override fun onStop() {
        super.onStop()
        animator?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bottomSheetBinding.run {
            subscribeSchoolsButton.setOnClickListener {
                viewModel.uiState.value = MenuUiState.SEARCH_SCHOOL
            }

            btnSecondary.setOnClickListener {
                viewModel.uiState.value = MenuUiState.NAVIGATE_HOME
            }

            btnCancel.setOnClickListener {
                if (viewModel.isRefreshRequired.value == true) {
                    viewModel.isRefreshRequired.value = true
                }
                dismiss()
            }

            // Raising the refresh flag tells observers of the shared view model that school data
            // should be reloaded.
            btnDone.setOnClickListener {
                dismiss()
                viewModel.isRefreshRequired.value = true
            }

            // Observers bound to viewLifecycleOwner are removed when the dialog's view is
            // destroyed.
            viewModel.uiState.observe(viewLifecycleOwner, uiStateObserver())
            // Trimming turns whitespace-only input into an empty string, which the observer below
            // ignores.
            searchSchoolText.doAfterTextChanged { editable ->
                viewModel.searchSchoolText.value = editable.toString().trim()
            }

            // For example, typing " ab " while in SEARCH_SCHOOL stores "ab" and starts a fetch; in
            // any other state, or with empty text, nothing is fetched.
            viewModel.searchSchoolText.observe(viewLifecycleOwner) {
                if (viewModel.uiState.value == MenuUiState.SEARCH_SCHOOL
                    && it.isNotEmpty()
                ) {
                    viewModel.getSearchedOrNearBySchools()
                }
            }

            // The tutorial dialog shows while this flag is false; its callback switches to search
            // mode and calls setTutorialSeen(true).
            if (!viewModel.preferences.sharedPreferences.getBoolean("select_your_schools_seen", false)) {
                parentFragmentManager.showDialog(
                    headerText = getString(R.string.we_ve_got_it),
                    contentText = getString(R.string.here)
                ) {
                    viewModel.uiState.value = MenuUiState.SEARCH_SCHOOL
                    viewModel.setTutorialSeen(true)
                }
            }

            // Every emission re-runs maybeStartAnimation, which checks the flag's value itself.
            viewModel.isRefreshRequired.observe(viewLifecycleOwner, refreshSchoolObserver())
        }

        // Both calls need the created view: setLayoutSize resizes the dialog window, and
        // bottomSheetSetup reads requireView().parent.
        setLayoutSize()
        bottomSheetSetup()
    }

    private fun refreshSchoolObserver(): Observer<Boolean> {
        return Observer {
            maybeStartAnimation()
        }
    }

    /**
     * Starts only when the subscribe button has not been tapped (per the preference) and a refresh
     * is pending.
     */
    fun maybeStartAnimation() {
        if (!viewModel.preferences.sharedPreferences.getBoolean("subscribe_to_schools_button_tapped", false) &&
            viewModel.isRefreshRequired.value.isTrue()
        ) {
            animator?.start()
        }
    }

    /**
     * Each listed state sets its own text and visibility; null or unlisted states fall through to
     * resetViews.
     */
    private fun uiStateObserver(): Observer<MenuUiState?> {
        return Observer { uiState ->
            when (uiState) {
                MenuUiState.DISMISS_BOTTOM_SHEET_DIALOG -> {
                    dismiss()
                }
                MenuUiState.REFRESH_SCHOOL_SCREEN -> {
                    // The flag is set before dismissing so shared observers see the refresh
                    // request.
                    viewModel.isRefreshRequired.value = true; dismiss()
                }
                MenuUiState.CURRENT_SCHOOLS -> {
                    bottomSheetBinding.run {
                        infoText.text = getString(R.string.info_text_subscribed_school)
                        btnCancel.isVisible = true
                        btnDone.isVisible = true
                        btnSecondary.isVisible = false
                        searchSchoolText.isVisible = false
                        schoolElements.isVisible = true
                        subscribeElements.isVisible = false
                        subscribeSchoolsButton.isVisible = true
                    }
                }
                MenuUiState.SEARCH_SCHOOL -> {
                    bottomSheetBinding.run {
                        infoText.text = getString(R.string.info_text_school_onboarding)
                        btnCancel.isVisible = false
                        btnDone.isVisible = true
                        btnSecondary.isVisible = false
                        searchSchoolText.isVisible = true
                        schoolElements.isVisible = true
                        subscribeElements.isVisible = false
                        subscribeSchoolsButton.isVisible = false
                    }
                }
                MenuUiState.NAVIGATE_HOME -> {
                    // Calls resetViews first, so it clears search text and loading, then overrides
                    // the visibility it sets.
                    resetViews()
                    bottomSheetBinding.run {
                        infoText.text = getString(R.string.info_text_school_onboarding)
                        btnCancel.isVisible = true
                        btnDone.isVisible = false
                        btnSecondary.isVisible = false
                        searchSchoolText.isVisible = false
                        schoolElements.isVisible = false
                        subscribeElements.isVisible = true
                        subscribeSchoolsButton.isVisible = false
                    }
                    if (!viewModel.preferences.sharedPreferences.getBoolean("subscribe_to_schools_button_tapped", false)) {
                        maybeStartAnimation()
                    }

                    // The subscribe list shows the current value of viewModel.mockSchools.
                    adapterSubscribe.submitList(viewModel.mockSchools.value)
                }
                else -> {
                    resetViews()
                }
            }
        }
    }

    /**
     * Clearing the text fires doAfterTextChanged, which sets searchSchoolText to "", so no search
     * starts.
     */
    fun resetViews() {
        viewModel.isDataLoading.value = false
        bottomSheetBinding.run {
            searchSchoolText.text?.clear()
            schoolElements.isVisible = true
            subscribeElements.isVisible = false
            btnDone.isVisible = false
            btnSecondary.isVisible = false
            btnCancel.isVisible = true
            subscribeSchoolsButton.isVisible = true
            title.text = getString(R.string._your_school)
        }
    }

    private fun bottomSheetSetup() {
        // The parent of this fragment's view is the sheet container; BottomSheetBehavior.from
        // throws if that view has no bottom sheet behavior.
        val bottomSheetBehavior = BottomSheetBehavior.from(requireView().parent as View)
        bottomSheetBehavior.run {
            state = BottomSheetBehavior.STATE_EXPANDED
            isDraggable = true
        }
    }

    /**
     * Together with STATE_EXPANDED in bottomSheetSetup, making the window MATCH_PARENT both ways
     * opens the sheet at full screen.
     */
    private fun setLayoutSize() {
        val width = ViewGroup.LayoutParams.MATCH_PARENT
        val height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.window?.setLayout(width, height)
    }
}
