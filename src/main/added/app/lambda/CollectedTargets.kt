/*
 * Maps the members of screens, bindings and view models onto the names the collectors read, so
 * each collector can reach its target's views and state. Most entries are getters that hand back
 * an existing member. Two look up a view by id, and one builds a snapshot of the rooms feature
 * flag. FloatStateOwner holds a number that collectors write and others read.
 */
package app.lambda

import android.view.View
import android.widget.ImageView
import app.behavior.notes.ViewState
import app.databinding.FragmentNotificationsBinding
import app.main.ui.MainViewModel
import app.session.AnalyticsDelegate
import app.ui.collectors.WindowInfoHolder
import com.branelor.app.R
import com.branelor.app.main.activity.MainActivity
import databinding.EventItemBinding
import databinding.FragmentHomeBinding
import kotlinx.coroutines.flow.MutableStateFlow
import layouts.ActivityLogBinding
import resource.Resource
import resource.ResourceHolder

/** A float state that collected numbers set (FlowCollectorAdapter kind 0). */
class FloatStateOwner {
    val state = FloatState()

    class FloatState {
        // Starts at 0f and changes only through update, because the setter is private.
        var value = 0f
            private set

        fun update(value: Float) {
            this.value = value
        }
    }
}

// The names FlowCollectorAdapter reads its targets' parts by.
internal val WindowInfoHolder.listener: AnalyticsDelegate? get() = analyticsDelegate
internal val AnalyticsDelegate.owner: Any? get() = delegate

val ViewState.status get() = viewStatus
val ViewState.activityLogs get() = incentiveList
/**
 * Only a `translated` that is exactly true shows attribution; false and null both hide it.
 */
val ViewState.showAttribution get() = translated == true

val ActivityLogBinding.progressView: View get() = vProgress
val ActivityLogBinding.contentLayout: View get() = vContainer
val ActivityLogBinding.emptyView: View get() = firstText
val ActivityLogBinding.listView: View get() = vRvNotes
val ActivityLogBinding.listHeader: View get() = secondText

/** The stream's "translated" tag, which shows while the page is translated. */
val EventItemBinding.ivGoogleAttribution: View get() = tagValue

/**
 * findViewById gives null when the inflated layout has no view with this id, so callers must
 * handle a missing view.
 */
val FragmentHomeBinding.ivGoogleAttribution: ImageView? get() = root.findViewById(R.id.ivGoogleAttribution)
val FragmentNotificationsBinding.ivGoogleAttribution: ImageView? get() = root.findViewById(R.id.ivGoogleAttribution)

internal val MainActivity.viewModel: MainViewModel get() = mainViewModel
/**
 * Signed in is the same as the session being ready.
 */
fun MainViewModel.isSignedIn() = isSessionReady()

/** The remote settings: [flags] holds whether the rooms feature is on. */
val MainViewModel.settings get() = RoomsSettings(this)

/**
 * The `settings` getter builds a new RoomsSettings on each read, so every read takes a fresh
 * snapshot.
 */
class RoomsSettings(viewModel: MainViewModel) {
    // The flag is read once, when this object is built. The flow holds that value and does not
    // follow later changes to featureFlag.
    val flags = MutableStateFlow(ResourceHolder(Resource.Success(viewModel.featureFlag.value.feature.isEnabled())))
}
