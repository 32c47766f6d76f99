/*
 * Shows a list of IdName items in a bottom sheet where the user picks items and applies the
 * choice. onCreate reads all input from the arguments: the items go to the adapter, the
 * preselected items go to selectedItemsState, and four flags go to the view model. onViewCreated
 * wires the list, collects the filtered and selected items, and hands submit events either to
 * itemsFactory or to a LambdaDispatcher, depending on whether singleSelectionFilter is set. The
 * sheet opens fully expanded. resetSubmitButton makes the apply button usable again after an apply
 * attempt.
 */
package com.branelor.selectionbottomdialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import filter.FilterItem as IdName
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import extensions.collectWithLifecycle
import kotlinx.coroutines.launch
import selection.ui.ClearAllVisibilityAction
import selection.ui.ObserveStateCoroutine
import selection.ui.SelectionAdapter
import selection.ui.SelectionClickListener
import selection.ui.SelectionViewModel
import selectionbinding.ActivityLogBinding
import app.media.showSnackbar

class SelectionBottomSheetDialog<T : IdName> : BottomSheetDialogFragment() {
    lateinit var binding: ActivityLogBinding
    lateinit var adapter: SelectionAdapter
    val viewModel by viewModels<SelectionViewModel>()
    /**
     * Set in onViewCreated; until then resetSubmitButton does nothing.
     */
    var footerBinding: ActivityLogBinding? = null
    private var done: com.google.android.gms.internal.measurement.J1_2? = null
    /**
     * With no stored value the getter builds a new instance from binding.applyButton on each read,
     * so reading it before onCreateView throws.
     */
    var doneBinding: com.google.android.gms.internal.measurement.J1_2
        get() = done ?: com.google.android.gms.internal.measurement.J1_2(24, binding.applyButton.parent, binding.applyButton)
        set(value) { done = value }
    var singleSelectionFilter: ((List<IdName>) -> Unit)? = null
    var selectionFilter: ((List<IdName>) -> Unit)? = null
    /**
     * The default ignores its arguments, so submit events are dropped unless the caller replaces
     * it or sets singleSelectionFilter.
     */
    var itemsFactory: (Any?, Any?) -> Unit = { _, _ -> }

    var selectionListener: (() -> Unit)? = null

    /**
     * Kept apart from selectedItemsState so the starting selection can be passed to itemsFactory
     * with the submitted items.
     */
    lateinit var initSelectedItems: Array<IdName>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keys map to flags as written: "single_selection" sets showCheckboxes, "min_one_selected"
        // sets hasPendingChange, "is_search_active" sets isLoading and "is_saving_active" sets
        // requireSelection; a missing key reads as false.
        viewModel.showCheckboxes = requireArguments().getBoolean("single_selection")
        // A missing key returns null here, and the cast then throws, so the arguments must hold
        // arrays under "selected_items" and "items".
        initSelectedItems = requireArguments().getSerializable("selected_items") as Array<IdName>
        viewModel.selectedItemsState.value = initSelectedItems.toMutableList()
        viewModel.hasPendingChange = requireArguments().getBoolean("min_one_selected")
        viewModel.isLoading = requireArguments().getBoolean("is_search_active")
        viewModel.requireSelection = requireArguments().getBoolean("is_saving_active")
        adapter = SelectionAdapter(viewModel)
        val array = requireArguments().getSerializable("items") as Array<IdName>
        // Fills the list before filteredItems emits anything.
        adapter.submitList(array.toList())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActivityLogBinding.inflate(inflater, container, false)
        return binding.root.also {
            // A missing title gives null, which leaves the text view empty.
            binding.title.text = requireArguments().getString("title")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.list.adapter = adapter
        binding.searchInput.setOnClickListener {
            viewModel.toggleApplyButtonVisibility()
        }
        // Each emission replaces the whole adapter list.
        viewModel.filteredItems.collectWithLifecycle(viewLifecycleOwner) { items ->
            adapter.submitList(items)
        }
        // Each selection change goes to selectionFilter if one is set, then to
        // ClearAllVisibilityAction together with this dialog.
        viewModel.selectedItems.collectWithLifecycle(viewLifecycleOwner) { items ->
            selectionFilter?.invoke(items)
            ClearAllVisibilityAction(items, this@SelectionBottomSheetDialog)()
        }
        // Clear all, apply, the applied selection handed on, and the required-selection error.
        footerBinding = binding
        binding.clearAllBtn.setOnClickListener(SelectionClickListener(this, 0))
        binding.applyButton.setOnClickListener(SelectionClickListener(this, 1))
        // With singleSelectionFilter null, itemsFactory gets (submitted items, initial selection
        // as a list); otherwise the items go to a LambdaDispatcher built with 15 and this dialog.
        viewModel.submitEventLive.observe(viewLifecycleOwner) { items -> if (singleSelectionFilter == null) itemsFactory(items, initSelectedItems.toList()) else app.classwork.ui.LambdaDispatcher(15, this)(items) }
        viewLifecycleOwner.lifecycleScope.launch { ObserveStateCoroutine(this@SelectionBottomSheetDialog)() }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.selectedItemsState.collect {
                // Rebinds every row so row state follows the selection, even though the list
                // contents stay the same.
                adapter.notifyDataSetChanged()
            }
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val bottomSheetDialog = dialog as BottomSheetDialog
        // Expanding on show displays the whole list without the user dragging the sheet up first.
        dialog.setOnShowListener {
            bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    /**
     * Clears isApplying and restores the apply button as clickable and enabled, with no icon and
     * the given text; a snackbar appears only when messageRes is not null.
     */
    fun resetSubmitButton(text: String, messageRes: Int?) {
        viewModel.isApplying = false
        footerBinding?.let { footer ->
            val button = footer.applyButton as MaterialButton
            button.isClickable = true
            button.isEnabled = true
            button.icon = null
            button.text = text
            if (messageRes != null) {
                showSnackbar(binding.root, requireContext().getString(messageRes), true)
            }
        }
    }

    companion object


}
