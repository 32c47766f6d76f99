package app.forms.details

import android.webkit.WebView
import androidx.fragment.app.FragmentManager
import com.branelor.app.R
import com.branelor.app.main.activity.MainActivity
import com.branelor.attachments.AttachmentViewerFragment
import com.branelor.auth.login.ui.LoginFragment
import com.branelor.auth.login.ui.TermsOfUseFragment
import com.branelor.classsectionmenu.VelvoRioFragment
import com.branelor.core.ui.customviews.BranelorSwitch
import com.branelor.forms.ui.details.RoomsFormsDetailsFragment
import com.branelor.materials.documents.ui.DocumentsFragment
import com.branelor.media.sytalix.details.FormV2DetailsFragment
import com.branelor.media.settings.ui.ConsultTermsOfUseFragment
import com.branelor.submit.assignment.SubmitAssignmentFragment
import com.branelor.submit.assignment.ViewAssignmentFragment
import extensions.BooleanExtensions
import main.LeaveRoomTask
import main.MainActivityLambdas
import main.RoomSelection
import utils.ColorUtils

/**
 * Each kind selects one branch of a(), and target must have the type that branch casts to, or the
 * cast throws ClassCastException.
 */
class BackPressedCallback : e.s_2 {
    val kind: Int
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

    constructor(
        block: rk.k_2<*, *>,
        isEnabled: Boolean,
    ) : super(isEnabled) {
        // Lambda callbacks always use kind 4, which hands this callback to the block.
        kind = 4
        target = block
    }

    override fun a() {
        when (kind) {
            0 -> (target as FormV2DetailsFragment).finishOrNavigateBack()
            1 -> {
                val fragment = target as DocumentsFragment
                // An expanded search is collapsed first, but the view model still gets
                // onBackPressed either way.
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
                fragmentManager.x(true)
                if (fragmentManager.h.a) {
                    fragmentManager.O()
                } else {
                    fragmentManager.g.d()
                }
            }

            3 -> {
                val mainActivity = target as MainActivity
                val destinationId = ColorUtils.orZero(mainActivity.navController.g()?.O)
                // On a main tab, or two levels below the room overview while a room is selected,
                // back first turns the switch off.
                val canToggleSwitch = destinationId in mainActivity.bottomNavigationIds || (
                    mainActivity.navController.g()?.I?.I?.O == R.id.roomOverliesFragment &&
                        mainActivity.viewModel.uiState.value.selection is RoomSelection
                    )
                // Return here so the same back press only turns the switch off and does not also
                // navigate or leave the room.
                if (canToggleSwitch && mainActivity.viewModel.uiState.value.switchChecked) {
                    (mainActivity.binding.switchView as BranelorSwitch).performClick()
                    return
                }
                // Inside the rooms menu, back starts LeaveRoomTask in the view model's scope
                // instead of navigating.
                if (destinationId in mainActivity.velvoRioIds) {
                    val viewModel = mainActivity.viewModel
                    val onLeft = MainActivityLambdas(mainActivity, 0)
                    Fk.E_2.v(Y1.k0_2.l(viewModel), null, null, LeaveRoomTask(viewModel, onLeft, null), 3)
                } else if (!mainActivity.navController.p()
                ) {
                    // Moves the task to the background without finishing the activity.
                    mainActivity.moveTaskToBack(true)
                }
            }

            4 -> {
                @Suppress("UNCHECKED_CAST")
                (target as rk.k_2<BackPressedCallback, *>).invoke(this)
            }
            5 -> (target as SubmitAssignmentFragment).viewModel.onBackPressed()
            6 -> (target as ViewAssignmentFragment).viewModel.onBackPressed()
            7 -> (target as i3.u_2).p()
            8 -> (target as AttachmentViewerFragment).returnAttachmentsToParent()
            9 -> {
                val fragment = target as LoginFragment
                // Web history is used first, and orFalse makes a missing binding or web view count
                // as unable to go back.
                if (BooleanExtensions.orFalse((fragment.binding?.webView as WebView?)?.canGoBack())) {
                    (fragment.binding?.webView as WebView?)?.goBack()
                } else {
                    // The view model handles back only once the web view has no page to return to.
                    fragment.viewModel.onBackPressed()
                    (fragment.binding?.webView as WebView?)?.clearView()
                }
            }

            10 -> (target as TermsOfUseFragment).viewModel.onBackPressed()
            11 -> (target as RoomsFormsDetailsFragment).showExitConfirmation()
            12 -> (target as VelvoRioFragment).viewModel.onBackPressed()
            else -> T3.u_2.j(target as ConsultTermsOfUseFragment).o()
        }
    }
}
