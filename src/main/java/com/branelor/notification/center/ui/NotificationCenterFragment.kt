/*
 * Builds the notification center screen: a header with a show-cleared switch, and a tab strip tied
 * to a two-page pager. onCreateView only verifies and binds the views. onViewCreated then installs
 * the pager adapter, restores the tab saved in the view model, and links the tabs, the switch and
 * the pager to view model state in both directions. The switch writes the filter when the user
 * changes it and is set back from the view model's activity filter, while swiping between pages is
 * turned on or off from a view model flow. Both collections pause below STARTED, so updates reach
 * the views only while they are visible.
 */
package com.branelor.notification.center.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.branelor.notification.center.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.textview.MaterialTextView
import dagger.hilt.android.AndroidEntryPoint
import filters.ActivityFilter
import kotlinx.coroutines.launch
import notificationcenter.NotificationCenterPagerAdapter
import notificationcenter.NotificationCenterViewModel
import views.ViewLookup
import widgets.SwitchTabsBinding

@AndroidEntryPoint
class NotificationCenterFragment : Hilt_NotificationCenterFragment() {

    /**
     * Stays null until onCreateView finishes binding, and onViewCreated skips all wiring while it
     * is null.
     */
    private var binding: SwitchTabsBinding? = null
    val viewModel: NotificationCenterViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_notification_center, container, false)
        // Id of the required child view being checked; reported if it is missing
        var missingId = R.id.clNotificationCenterHeader
        if ((ViewLookup.findChildById(R.id.clNotificationCenterHeader, view) as ConstraintLayout?) != null) {
            missingId = R.id.switchShowCleared
            val switchView = ViewLookup.findChildById(R.id.switchShowCleared, view) as SwitchCompat?
            if (switchView != null) {
                missingId = R.id.tlNotificationCenter
                val tabLayout = ViewLookup.findChildById(R.id.tlNotificationCenter, view) as TabLayout?
                if (tabLayout != null) {
                    missingId = R.id.tvNotificationCenterTitle
                    if ((ViewLookup.findChildById(R.id.tvNotificationCenterTitle, view) as MaterialTextView?) != null) {
                        missingId = R.id.tvShowCleared
                        if ((ViewLookup.findChildById(R.id.tvShowCleared, view) as MaterialTextView?) != null) {
                            missingId = R.id.tvNotificationCenterSubtitle
                            if ((ViewLookup.findChildById(R.id.tvNotificationCenterSubtitle, view) as MaterialTextView?) != null) {
                                missingId = R.id.vpNotificationCenter
                                val viewPager = ViewLookup.findChildById(R.id.vpNotificationCenter, view) as ViewPager2?
                                if (viewPager != null) {
                                    // The layout root must be a ConstraintLayout, because it
                                    // serves both as the stored binding's root and as the returned
                                    // view.
                                    val root = view as ConstraintLayout
                                    binding = SwitchTabsBinding(6, root, switchView, tabLayout, viewPager)
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        // The checks run in this order: header, switch, tabs, title, cleared label, subtitle,
        // pager. The first one not found is the one reported.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initialize runs before currentTab and the flows below are read.
        viewModel.initialize()
        binding?.run {
            val pager = viewPager as ViewPager2
            pager.adapter = NotificationCenterPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle, 0)
            // Restores the tab stored by the tab listener below, so coming back to the screen
            // reopens the same page. The mediator attached next selects the tab that matches this
            // page.
            pager.setCurrentItem(viewModel.currentTab)
            val tabs = tabLayout as TabLayout
            TabLayoutMediator(
                tabs,
                pager
            ) { tab, position ->
                tab.text = when (position) {
                    0 -> getString(R.string.announcements)
                    1 -> getString(R.string.messages)
                    else -> throw RuntimeException("Should return valid tab position title")
                }
                // The same strings serve as the tabs' accessibility descriptions, and other
                // positions get none.
                tab.view.contentDescription = when (position) {
                    0 -> getString(R.string.announcements)
                    1 -> getString(R.string.messages)
                    else -> null
                }
            }.attach()
            tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // A null tab is stored as TabLayout.Tab.INVALID_POSITION.
                    viewModel.currentTab = tab?.position ?: TabLayout.Tab.INVALID_POSITION
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
            (switchView as SwitchCompat).setOnCheckedChangeListener { _, isChecked ->
                viewModel.setShowCleared(isChecked)
            }
            val scope = viewLifecycleOwner.lifecycleScope
            scope.launch {
                // The switch is checked only when the filter is Cleared, and any other value
                // unchecks it. Changing isChecked here also fires the change listener above, which
                // passes the same value back to setShowCleared.
                viewModel.activityFilter.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                    .collect {
                        (switchView as SwitchCompat).isChecked = it == ActivityFilter.Cleared
                    }
            }
            scope.launch {
                viewModel.isPagingEnabled.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                    .collect {
                        // When the flow emits false, swiping between pages is disabled, but
                        // tapping a tab still changes the page through the mediator.
                        pager.isUserInputEnabled = it
                    }
            }
        }
    }
}
