/*
 * Inflates the time-zone layout. Once the view exists, it binds the list to a SelectionAdapter
 * over the view model and sets the toolbar and save-button listeners. It also collects both the
 * stored time zone and the list state within the view's lifecycle. The adapter is rebuilt for each
 * view because it takes the view's lifecycle owner.
 */
package com.branelor.media.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.media.settings.SelectionAdapter
import app.media.settings.SettingsClickListener
import app.media.settings.TimezoneListFragmentArgs
import app.media.settings.TimezoneListViewModel
import app.media.settings.collectTimezoneState
import com.branelor.app.R
import com.google.android.material.appbar.MaterialToolbar
import extensions.collectWithLifecycle
import kotlinx.coroutines.launch

/**
 * The time-zone list (the notification settings hub opens it with the user's time zone): the user
 * checks a time zone and saves it; the toolbar shows the time zone the server holds.
 */
class TimezoneListFragment : Hilt_TimezoneListFragment() {

    val viewModel: TimezoneListViewModel by viewModels()

    /**
     * Read on first access, which needs the arguments bundle; requireArguments throws if none was
     * set.
     */
    val args: TimezoneListFragmentArgs by lazy { TimezoneListFragmentArgs.fromBundle(requireArguments()) }

    /**
     * Assigned in onViewCreated; reading it before then throws.
     */
    lateinit var adapter: SelectionAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_timezone_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = SelectionAdapter(viewModel, viewLifecycleOwner)
        view.findViewById<RecyclerView>(R.id.timezoneList).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        val toolbar = view.findViewById<MaterialToolbar>(R.id.toolbar)
        // SettingsClickListener gets 0 for the toolbar's navigation icon and 1 for the save
        // button.
        toolbar.setNavigationOnClickListener(SettingsClickListener(this, 0))
        view.findViewById<View>(R.id.saveTimezoneButton).setOnClickListener(SettingsClickListener(this, 1))
        // The subtitle follows the time zone held by the save use case, and collection is tied to
        // the view's lifecycle owner.
        viewModel.saveUserTimeZoneUseCase.userTimeZone.collectWithLifecycle(viewLifecycleOwner) { toolbar.subtitle = it }
        // collectTimezoneState receives the fragment and runs until the view's scope is cancelled.
        viewLifecycleOwner.lifecycleScope.launch { collectTimezoneState(this@TimezoneListFragment) }
    }
}
