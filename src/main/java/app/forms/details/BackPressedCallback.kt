/*
 * Dispatches each back press to a screen-specific handler chosen by an integer kind. Every
 * constructor stores a kind and a target object, and the target's runtime type must match what
 * that kind expects, because handleOnBackPressed casts it without checking. The first constructor
 * starts enabled. The lambda constructor fixes kind 4 and takes its enabled state from the caller.
 * Handlers range from passing the press to a view model to popping navigation stacks or sending
 * the task to the background.
 */
package app.forms.details

import android.webkit.WebView
import androidx.fragment.app.FragmentManager
import com.branelor.app.R
import com.branelor.app.main.activity.MainActivity
import com.branelor.attachments.AttachmentViewerFragment
import com.branelor.auth.login.ui.LoginFragment
import com.branelor.auth.login.ui.webView
import com.branelor.auth.login.ui.TermsOfUseFragment
import com.branelor.classsectionmenu.VelvoRioFragment
import com.branelor.forms.ui.details.RoomsFormsDetailsFragment
import com.branelor.media.sytalix.details.FormV2DetailsFragment
import com.branelor.core.ui.customviews.BranelorSwitch
import com.branelor.materials.documents.ui.DocumentsFragment
import com.branelor.media.settings.ui.ConsultTermsOfUseFragment
import com.branelor.submit.assignment.SubmitAssignmentFragment
import com.branelor.submit.assignment.ViewAssignmentFragment
import utils.BooleanUtils as BooleanExtensions
import main.LeaveRoomTask
import main.MainActivityLambdas
import app.main.ui.RoomsDestination as RoomSelection
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import kotlinx.coroutines.launch
import utils.ColorUtils

class BackPressedCallback : OnBackPressedCallback {
    /**
     * Selects the branch in handleOnBackPressed: 0 to 12 each have their own handler, and any
     * other value falls through to the last branch.
     */
    val kind: Int
    /**
     * Cast to the type its kind expects; a mismatch throws ClassCastException on the first back
     * press, not at construction.
     */
    val target: Any

    constructor(kind: Int, target: Any) : super(true) {
        this.kind = kind
        this.target = target
    }

    // The flag only selects this constructor; callbacks built this way start disabled.
    constructor(kind: Int, target: Any, startDisabled: Boolean) : super(false) {
        this.kind = kind
        this.target = target
    }

    /**
     * Wraps a function that is later called with this callback as its argument, so the function
     * can read or change isEnabled itself.
     */
    constructor(
        block: Function1<*, *>,
        isEnabled: Boolean,
    ) : super(isEnabled) {
        kind = 4
        target = block
    }

    override fun handleOnBackPressed() {
        when (kind) {
            0 -> (target as FormV2DetailsFragment).finishOrNavigateBack()
            1 -> {
                val fragment = target as DocumentsFragment
                // The search item is collapsed only when the search view exists and is expanded;
                // the view model gets the back press in every case.
                if (fragment.searchView != null) {
                    val searchItem = fragment.searchItem
                    if (searchItem != null && searchItem.isActionViewExpanded) {
                        fragment.searchItem!!.collapseActionView()
                    }
                }
                fragment.viewModel.onBackPressed()
            }

            2 -> {
                val fragmentManager = target as FragmentManager
                // Flushes queued transactions first so the pop or dispatch sees the current back
                // stack.
                fragmentManager.executePendingTransactions()
                // When disabled, back goes to the dispatcher of the first fragment's activity;
                // with no fragments attached nothing happens.
                if (isEnabled) {
                    fragmentManager.popBackStackImmediate()
                } else {
                    (fragmentManager.fragments.firstOrNull()?.activity as ComponentActivity?)?.onBackPressedDispatcher?.onBackPressed()
                }
            }

            3 -> {
                val mainActivity = target as MainActivity
                val destinationId = ColorUtils.orZero(mainActivity.navController.currentDestination?.id)
                // On a main tab, or two levels below the room overview while a room is selected,
                // back first turns the switch off.
                val canToggleSwitch = destinationId in mainActivity.bottomNavigationIds || (
                    mainActivity.navController.currentDestination?.parent?.parent?.id == R.id.roomOverliesFragment &&
                        mainActivity.mainViewModel.state.value.viewMode is RoomSelection
                    )
                if (canToggleSwitch && mainActivity.mainViewModel.state.value.isRoomsSelected) {
                    (mainActivity.binding.branelorSwitch as BranelorSwitch).performClick()
                    return
                }
                // On a destination in velvoRioIds, back leaves the room asynchronously in the view
                // model's scope instead of navigating.
                if (destinationId in mainActivity.velvoRioIds) {
                    val viewModel = mainActivity.mainViewModel
                    val onLeft = MainActivityLambdas(mainActivity, 0)
                    viewModel.viewModelScope.launch(block = LeaveRoomTask(viewModel, onLeft, null))
                } else if (mainActivity.navController.previousBackStackEntry == null ||
                    !mainActivity.navController.popBackStack()
                ) {
                    // On a section's only screen (popBackStack would empty the graph and leave
                    // the screen showing), moves the task to the background without finishing the activity.
                    mainActivity.moveTaskToBack(true)
                }
            }

            4 -> {
                // The stored block receives this callback as its argument, and its return value is
                // ignored.
                @Suppress("UNCHECKED_CAST")
                (target as (BackPressedCallback) -> Any?).invoke(this)
            }
            5 -> (target as SubmitAssignmentFragment).viewModel.onBackPressed()
            6 -> (target as ViewAssignmentFragment).viewModel.onBackPressed()
            7 -> (target as NavController).popBackStack()
            8 -> (target as AttachmentViewerFragment).returnAttachmentsToParent()
            9 -> {
                val fragment = target as LoginFragment
                // A missing binding or web view counts as unable to go back. The web view's own
                // history is used first; only when it is empty does the view model get the back
                // press and the page get cleared.
                if (BooleanExtensions.orFalse((fragment.binding?.webView as WebView?)?.canGoBack())) {
                    (fragment.binding?.webView as WebView?)?.goBack()
                } else {
                    fragment.viewModel.onBackPressed()
                    (fragment.binding?.webView as WebView?)?.clearView()
                }
            }

            10 -> (target as TermsOfUseFragment).viewModel.onBackPressed()
            11 -> (target as RoomsFormsDetailsFragment).showExitConfirmation()
            12 -> (target as VelvoRioFragment).viewModel.onBackPressed()
            else -> NavHostFragment.findNavController(target as ConsultTermsOfUseFragment).navigateUp()
        }
    }
}
