/*
 * Builds the dining screen from a view model made through the application's dependency component.
 * onViewCreated sets up the toolbar menu and the menu list, then starts eight collectors. Each
 * collector runs in the view's lifecycle scope and is handed the fragment, and most also get the
 * binding. All of them stop when the view is destroyed, which is also when the binding is cleared.
 */
package com.branelor.media.dining.ui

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
import app.dining.menu.DiningAdapterStateCollector
import app.dining.menu.DiningGroupCollector
import app.dining.menu.DiningMenuAdapter
import app.dining.menu.DiningMenuCollector
import app.dining.menu.DiningSecondaryCollector
import app.dining.menu.DiningStartedLauncher
import app.dining.menu.DiningToolbarCollector
import app.dining.menu.DiningViewModel
import app.dining.menu.MenuItemsCollector
import app.dining.menu.MenuStateCollector
import app.ui2.ViewEventListener
import com.branelor.app.R
import com.branelor.app.application.Hilt_BlackHatApplication
import databinding.MessageItemBinding
import kotlinx.coroutines.launch

/**
 * The school's dining menus: the days' list, the meals of the day shown and the disclaimer link,
 * each filled by its first-commit collector while the view lives; the toolbar's filter opens the
 * filters sheet of the section's menus (ViewEventListener kind 4).
 */
open class DiningFragment : Fragment() {
    /**
     * The binding is set in onCreateView and cleared in onDestroyView; collectors that still run
     * after that would find it null.
     */
    var binding: MessageItemBinding? = null
    /**
     * This is assigned in onViewCreated, so reading it before the first view exists throws.
     */
    lateinit var diningAdapter: DiningMenuAdapter

    /**
     * The initializer runs only when this fragment's store has no DiningViewModel, so the view
     * model outlives view re-creation.
     */
    val viewModel: DiningViewModel by lazy {
        val app = requireActivity().application as Hilt_BlackHatApplication
        ViewModelProvider(this, viewModelFactory {
            initializer { (app.componentManager.generatedComponent() as AppDependencies).createDiningViewModel() }
        })[DiningViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        MessageItemBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onCreateView assigned the binding just before this call.
        val binding = binding!!
        binding.toolbar.inflateMenu(R.menu.dining_menu)
        binding.toolbar.setOnMenuItemClickListener(ViewEventListener(4, this))
        // A new adapter is made for each view, and each one is bound to the same view model.
        diningAdapter = DiningMenuAdapter(viewModel)
        binding.rvDiningFragment.layoutManager = LinearLayoutManager(requireContext())
        binding.rvDiningFragment.adapter = diningAdapter
        val scope = viewLifecycleOwner.lifecycleScope
        // Each launch is an independent coroutine, started in this order and cancelled together
        // when the view's lifecycle ends.
        scope.launch { DiningMenuCollector(this@DiningFragment)() }
        scope.launch { DiningAdapterStateCollector(binding, this@DiningFragment)() }
        scope.launch { DiningGroupCollector(binding, this@DiningFragment)() }
        scope.launch { DiningToolbarCollector(binding, this@DiningFragment)() }
        scope.launch { DiningSecondaryCollector(binding, this@DiningFragment)() }
        scope.launch { DiningStartedLauncher(binding, this@DiningFragment)() }
        scope.launch { MenuItemsCollector(this@DiningFragment, binding).collect() }
        scope.launch { MenuStateCollector(this@DiningFragment, binding).collect() }
    }

    /**
     * Clearing the binding releases the view while the fragment itself may live on.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
