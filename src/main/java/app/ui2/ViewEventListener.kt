/*
 * Implements several unrelated callbacks on one object, each casting owner to the type it needs:
 * building track candidates from a media track group, writing a picked file after an activity
 * result, choosing login tab icons, opening a filter bottom sheet from a toolbar menu item, and
 * toggling an end icon's accessibility when touch exploration changes. A public method also sets
 * frame timing from a display's refresh rate. Nothing is stored beyond kind and owner, so invoking
 * a callback whose owner has the wrong type throws ClassCastException.
 */
package app.ui2

import android.view.accessibility.AccessibilityManager.TouchExplorationStateChangeListener as TouchExplorationListener
import android.app.Activity
import android.os.Bundle
import android.text.InputType
import android.view.Display
import android.view.MenuItem
import android.view.View
import callbacks.FragmentCallback
import app.chat.attachments.SwitchedLambda
import collect.ArrayBackedList
import collect.Capacity
import checks.Checks
import com.google.common.collect.ImmutableList as ReadOnlyList
import com.branelor.app.filters.FiltersBottomSheetDialog
import com.branelor.chat.ui.threadinfo.ThreadInfoFragment
import com.branelor.media.dining.ui.DiningFragment
import com.branelor.media.livefeed.ui.LiveFeedFragment
import app.livefeed.LiveFeedScrollCallback
import auth.login.countries.LoginPagerAdapter
import mapping.FilterMapper
import androidx.media3.common.TrackGroup as TrackGroupInfo
import app.media.pages.PagesLambda
import androidx.appcompat.content.res.AppCompatResources as DrawableLoader
import androidx.activity.result.ActivityResult as ActivityResultValue
import result.ResultCallback
import selection.TrackCallback
import selection.TrackCandidate
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector.Parameters as TrackParameters
import com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy as ListenerCallback
import textfield.DropdownMenuEndIconDelegate as TextFieldHolder
import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener as MenuItemClickListener
import androidx.media3.common.util.Log as DebugLog
import video.FrameReleaseTiming

/**
 * Shared listener: each callback acts on [owner], and [kind] selects the menu click handler.
 */
class ViewEventListener(
    val kind: Int,
    val owner: Any): ListenerCallback, TrackCallback<TrackCandidate>,
    ResultCallback<ActivityResultValue>, MenuItemClickListener, TouchExplorationListener {

    // Builds one candidate for every track in the group
    override fun handleCallbackEvent(
        rendererIndex: Int,
        trackGroup: TrackGroupInfo,
        formatSupport: IntArray
    ): ReadOnlyList<TrackCandidate> {
        // Checks the fixed starting capacity of 4 used for the backing array; contents and size
        // below act together as a growable list.
        Checks.checkNonNegative(4, "initialCapacity")
        var contents = arrayOfNulls<Any>(4)
        var size = 0
        var trackIndex = 0
        // formatSupport is indexed by track, so it must hold at least trackGroup.length entries or
        // indexing throws.
        while (trackIndex < trackGroup.length) {
            val support = formatSupport[trackIndex]
            // Every candidate shares owner, cast to the track selector parameters, along with its
            // own track index and support flag.
            val candidate = TrackCandidate(rendererIndex, trackGroup, trackIndex, owner as TrackParameters, support)
            // Grows only when full: with 4 slots already used, the fifth candidate copies the
            // array to the length Capacity.grow returns for current length 4 and needed length 5.
            if (contents.size < size + 1) {
                contents = contents.copyOf(Capacity.grow(contents.size, size + 1))
            }
            contents[size] = candidate
            size++
            trackIndex++
        }
        // The count is passed with the array because unused trailing slots stay null, for example
        // with fewer than 4 tracks.
        return ArrayBackedList.fromArray(size, contents)
    }

    override fun onResult(result: ActivityResultValue) {
        val fragment = owner as ThreadInfoFragment
        // An OK result that carries a URI writes the download; an OK result without one does
        // nothing; any other result code reports an error for the current download URL.
        if (result.resultCode == Activity.RESULT_OK) {
            // The descriptor is opened in write mode on the URI the user picked.
            result.data?.data?.let { uri ->
                fragment.placeholderAdapter.writeTo(
                    fragment.currentDownloadUrl,
                    fragment.requireContext().contentResolver.openFileDescriptor(uri, "w"),
                    FragmentCallback(28, fragment)
                )
            }
        } else {
            fragment.attachmentsAdapter.notifyErrorByUrl(fragment.currentDownloadUrl)
        }
    }

    override fun onConfigureTab(tab: com.google.android.material.tabs.TabLayout.Tab, position: Int) {
        val adapter = owner as LoginPagerAdapter
        // Two icon resource ids indexed by tab position, so only positions 0 and 1 are valid; any
        // other position throws.
        val icons = intArrayOf(2131231161, 2131231265)

        // The icon order follows the adapter's order
        val iconToUse = if (adapter.reversed) icons.reversedArray()[position] else icons[position]

        // Resolves to null when the tab has no parent, since there is no context to load from.
        val iconDrawable =
            tab.parent?.context?.let { context -> DrawableLoader.getDrawable(context, iconToUse) }
        // A detached tab throws instead of receiving a null icon.
        if (tab.parent == null) {
            throw IllegalArgumentException("Tab not attached to a TabLayout")
        }
        // setIcon also refreshes the tab views (centred or auto-sized tabs) and the tab's own view.
        tab.icon = iconDrawable

    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // kind 4 means owner is a DiningFragment; every other kind treats it as a
        // LiveFeedFragment.
        when (kind) {
            4 -> {
                val diningFragment = owner as DiningFragment
                when(item.itemId) {
                    // Only this menu item opens the dialog; other items do nothing but are still
                    // reported as handled.
                    2131362692 -> {
                        // The current selection is the first cached replay value, or null if
                        // nothing has been emitted yet.
                        val currentEventTypeFilterValue = diningFragment.viewModel.selectedEventTypeState.flow.replayCache.firstOrNull()
                        val FilterOption = currentEventTypeFilterValue
                        // -1 stands for no selected filter when passed as selected_filter_id.
                        val selectedFilterId = FilterOption?.id?: -1L
                        val fragmentManager = diningFragment.parentFragmentManager
                        val viewModel = diningFragment.viewModel
                        // Options come from the cached meal options, or an empty list when none
                        // are cached, turned into an array so the bundle can store them as one
                        // serializable value.
                        val filters = (viewModel.mealOptionsState.replayCache.firstOrNull()?.map {
                            FilterMapper.toFilterItem(it.label, it.id)
                        } ?: emptyList()).toTypedArray()

                        val onFilterSelected = PagesLambda(7, diningFragment)
                        val listener = SwitchedLambda(9, diningFragment)

                        // The callbacks and arguments are set before show, so both are in place
                        // when the dialog is created.
                        val dialog = FiltersBottomSheetDialog()
                        dialog.onFilterSelected = onFilterSelected
                        dialog.onNoFilterSelected = listener
                        val bundle = Bundle()
                        bundle.putSerializable("filters", filters)
                        bundle.putLong("selected_filter_id", selectedFilterId)
                        dialog.arguments = bundle
                        dialog.show(fragmentManager, "FiltersBottomSheetDialog")
                    }
                }
            }
            else -> {
                val liveFeedFragment = owner as LiveFeedFragment
                when(item.itemId) {
                    2131362634 -> {
                        // Unlike the dining branch, the current year and its options are read from
                        // value holders rather than replay caches.
                        val currentYearFilterValue = liveFeedFragment.viewModel.selectedYearFilter.value
                        val FilterOption = currentYearFilterValue
                        val selectedFilterId = FilterOption?.id?: -1L
                        val fragmentManager = liveFeedFragment.parentFragmentManager
                        val viewModel = liveFeedFragment.viewModel
                        val filters = (viewModel.yearOptions.value?.map {
                            FilterMapper.toFilterItem(it.label, it.id)
                        } ?: emptyList()).toTypedArray()

                        // Selecting a year goes to a live feed scroll callback with argument 0;
                        // clearing the selection goes to the switched lambda.
                        val onFilterSelected = LiveFeedScrollCallback(liveFeedFragment, 0)
                        val listener = SwitchedLambda(11, liveFeedFragment)

                        val dialog = FiltersBottomSheetDialog()
                        dialog.onFilterSelected = onFilterSelected
                        dialog.onNoFilterSelected = listener
                        val bundle = Bundle()
                        bundle.putSerializable("filters", filters)
                        bundle.putLong("selected_filter_id", selectedFilterId)
                        dialog.arguments = bundle
                        dialog.show(fragmentManager, "FiltersBottomSheetDialog")
                    }
                }
            }
        }
        // Always reports the click as consumed, whichever kind or item it was.
        return true
    }


    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        val holder = owner as TextFieldHolder
        holder.editText?.let {
            // Acts only on a field whose input type is TYPE_NULL; with no edit text, nothing
            // changes.
            if (it.inputType == InputType.TYPE_NULL) {
                // With touch exploration on, the icon is hidden from accessibility services; with
                // it off, the icon is made important again.
                holder.iconView.importantForAccessibility =
                    if (enabled) View.IMPORTANT_FOR_ACCESSIBILITY_NO else View.IMPORTANT_FOR_ACCESSIBILITY_YES
            }
        }
    }

    /**
     * Not part of any listener interface, so it runs only when called directly with the current
     * display.
     */
    fun updateFrameReleaseTimes(display: Display?) {
        val timing = owner as FrameReleaseTiming
        if (display != null) {
            val refreshRate = display.refreshRate
            // A 60 Hz display gives a period of 1e9 / 60, truncated to 16,666,666 ns.
            timing.framePeriodNs = (1.0E9 / refreshRate).toLong()
            // The offset is 80 percent of the period, multiplying before dividing in integer math:
            // 16,666,666 * 80 / 100 = 13,333,332 ns.
            timing.frameOffsetNs = timing.framePeriodNs * 80L / 100L
        } else {
            // Without a display, a warning is logged and both timing fields get the same fixed
            // value.
            DebugLog.w("VideoFrameReleaseHelper", "Unable to query display refresh rate")
            timing.framePeriodNs = -9223372036854775807L
            timing.frameOffsetNs = -9223372036854775807L
        }
    }
}
