package com.branelor.app.filters

import bindings.SheetBinding

import sheets.SheetDialog

import showlisteners.SheetShowListener

import lazyowners.LazyOwnerInitializer

import drawables.LazyHelper

import filterscreen.ApplyClickListener
import filterscreen.FilterEventCollector
import filterscreen.FilterStateCollector
import filterscreen.FiltersViewModel

import filter.FilterItem as IdName

import lazymodes.LazyMode

import extensions.ValueChecks

import callbacks.Action
import callbacks.Callback

import viewmodels.ViewModelLazies

import viewmodellazy.LazyViewModel

import views.ViewLookup

import ownerproducers.OwnerProducer

import storeproducers.OwnerLambda

import factoryproducers.FactoryProducer

import listeners.ChipSelectionListener

import lifecycleext.FlowObservers

import materialcheck.CheckableView

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

import java.util.HashMap

/**
 * Bottom sheet that lists the filters passed under "filters" as checkable chips, and checks the
 * one whose id is passed under "selected_filter_id". onCreateView builds the binding,
 * onViewCreated fills and wires it, and onDestroyView nulls it. The view model is created lazily,
 * and its event and selectedItem flows are collected against the view lifecycle owner. Apply
 * clicks go to ApplyClickListener, which is given this dialog, and the selection callbacks are
 * exposed as fields.
 */
class FiltersBottomSheetDialog : BottomSheetDialogFragment() {

    /**
     * Assigned once in init, and the viewModel getter casts its value on every read.
     */
    @JvmField
    val viewModelLazy: LazyViewModel

    val viewModel: FiltersViewModel
        get() = viewModelLazy.value as FiltersViewModel

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    @JvmField
    var binding: SheetBinding? = null

    /**
     * Neither field is assigned in this class, so reading one before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: Callback
    lateinit var eventLogger: Action

    /** Told the applied filter's id, or [onNoFilterSelected] when Apply leaves no chip checked. */
    var onFilterSelected: ((Long) -> Any?)? = null
    var onNoFilterSelected: kotlin.jvm.functions.Function0<Any?>? = null

    init {
        // View model created lazily on first access
        val ownerProducer = OwnerProducer(7, this)
        val owner = LazyHelper.create(LazyMode.NONE, LazyOwnerInitializer(ownerProducer, 1))
        viewModelLazy = ViewModelLazies.create(
            this, FiltersViewModel::class, OwnerLambda(owner, 18), OwnerLambda(owner, 19),
            FactoryProducer(this, owner, 24)
        )
    }

    override fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = layoutInflater.inflate(R.layout.sheet, container, false)
        // missingId is moved forward before each lookup, so the exception names the first view not
        // found. For example, a missing chip group reports filtersChipGroup.
        var missingId = R.id.filtersApplyButton
        val button = ViewLookup.findChildViewById(R.id.filtersApplyButton, view) as MaterialButton?
        if (button != null) {
            missingId = R.id.filtersChipGroup
            val chipGroup = ViewLookup.findChildViewById(R.id.filtersChipGroup, view) as ChipGroup?
            if (chipGroup != null) {
                missingId = R.id.filtersTitle
                // The title is only checked for presence and is not kept in the binding.
                if (ViewLookup.findChildViewById(R.id.filtersTitle, view) as TextView? != null) {
                    val root = view as NestedScrollView
                    binding = SheetBinding(root, button, chipGroup, 24)
                    return root
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed views be collected while the dialog fragment
        // lives on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireArguments throws if no arguments were set, and the cast throws if "filters" is
        // not an array of IdName.
        val filters = requireArguments().getSerializable("filters") as Array<IdName>
        val chipLayoutInflater = LayoutInflater.from(requireContext())

        binding?.apply {

            val chipGroup = this.chipGroup as ChipGroup

            filters.forEach {
                // Inflated against the group for its layout params but not attached, since addView
                // below attaches it.
                val chipView = chipLayoutInflater.inflate(R.layout.filter_chip, chipGroup, false)
                    ?: throw NullPointerException("rootView")
                val chip = chipView as Chip
                chip.apply {
                    // A fresh id per chip is the key used to find its checkable in the group's map
                    // further down.
                    id = View.generateViewId()
                    text = it.name
                    isCheckable = true
                    isClickable = true
                    // Chips are added in the same order as filters, so a filter's index is also
                    // its chip's child index.
                    chipGroup.addView(chip)
                }
            }

            chipGroup.setOnCheckedStateChangeListener(
                ChipSelectionListener(18, this@FiltersBottomSheetDialog, filters)
            )

            // getLong returns 0 when the key is absent, and that value still goes through
            // hasValue.
            val filterId = requireArguments().getLong("selected_filter_id")
            if (ValueChecks.hasValue(filterId)) {
                // Check the chip of the preselected filter
                val chipId = filters.indexOfFirst { it.id == filterId }
                val passedChip = chipGroup.getChildAt(chipId)
                if (passedChip != null) {
                    val checkableGroup = chipGroup.checkableGroup
                    // Checks the chip through the group's own checkable map, and notifies
                    // listeners only when checkInternal returns true.
                    val checkable = (checkableGroup.checkables as HashMap<*, *>)[passedChip.id] as CheckableView?
                    if (checkable != null && checkableGroup.checkInternal(checkable)) {
                        checkableGroup.onCheckedStateChanged()
                    }
                }
            }

            FlowObservers.observeWithLifecycle(
                viewModel.event, viewLifecycleOwner, null, FilterEventCollector(this, null), 6
            )

            (button as MaterialButton).setOnClickListener(ApplyClickListener(this@FiltersBottomSheetDialog, 0))

            FlowObservers.observeWithLifecycle(
                viewModel.selectedItem, viewLifecycleOwner, null, FilterStateCollector(this, null), 6
            )
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Assumes the base dialog is a SheetDialog, and the cast throws otherwise.
        return super.onCreateDialog(savedInstanceState).also {
            it.setOnShowListener(
                SheetShowListener(it as SheetDialog, this, 3)
            )
        }

    }

}
