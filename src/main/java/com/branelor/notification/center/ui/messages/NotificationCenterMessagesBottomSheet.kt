/*
 * Hosts the message thread flow in a full-height bottom sheet with its own navigation graph.
 * onCreate reads the thread and ward id from the arguments. onCreateView binds the layout, places
 * a NavHostFragment in the container and starts the thread graph with those values. onCreateDialog
 * asks the activity-scoped view model to load the ward's threads, expands the sheet when it is
 * shown, and routes the back key through the nested NavController. On dismissal it reloads cleared
 * messages if that filter is active, clears the open thread and refreshes messages.
 */
package com.branelor.notification.center.ui.messages

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import bindings.SheetBinding
import com.branelor.chat.ui.models.ThreadUI
import com.branelor.notification.center.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.card.MaterialCardView
import dagger.hilt.android.AndroidEntryPoint
import filters.ActivityFilter
import notificationcenter.NotificationCenterViewModel
import views.ViewLookup

@AndroidEntryPoint
class NotificationCenterMessagesBottomSheet :
    Hilt_NotificationCenterMessagesBottomSheet() {

    private val viewModel: NotificationCenterViewModel by activityViewModels()

    var binding: SheetBinding? = null

    /**
     * Starts as an empty ThreadUI and is replaced in onCreate when the arguments carry a "thread"
     * parcelable.
     */
    private var thread: ThreadUI = ThreadUI()

    /**
     * Stays empty unless the arguments supply "wardId". It feeds both the nav graph arguments and
     * the ward thread load.
     */
    private var wardId = ""

    /**
     * Set once the nav host exists in onCreateView. While it is null, back presses are consumed
     * without navigating or dismissing.
     */
    var navController: NavController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.NotificationCenterMessagesSheet)
        arguments?.let {
            // BundleCompat gives a typed lookup across API levels. A missing value falls back to
            // an empty ThreadUI.
            thread = BundleCompat.getParcelable(it, "thread", ThreadUI::class.java) ?: ThreadUI()
            wardId = it.getString("wardId", "") ?: ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.notification_center_messages_sheet, container, false)
        // Id of the required child view being checked; reported if it is missing
        var missingId = R.id.messagesSheetContainer
        val navHostContainer = ViewLookup.findChildById(R.id.messagesSheetContainer, view) as FrameLayout?
        if (navHostContainer != null) {
            val card = ViewLookup.findChildById(R.id.messagesSheetCard, view) as MaterialCardView?
            if (card != null) {
                binding = SheetBinding(view as CoordinatorLayout, navHostContainer, card, 0)
                val navHostFragment = NavHostFragment()
                // commitNow attaches the NavHostFragment at once, so its navController can be used
                // on the next line.
                childFragmentManager.beginTransaction()
                    .replace(R.id.messagesSheetContainer, navHostFragment, null)
                    .commitNow()
                // The start destination receives the thread, the ward id, a flag to show the
                // notification center header, and the source tag "notification_center".
                navHostFragment.navController.setGraph(
                    R.navigation.thread_nav_graph,
                    bundleOf(
                        "showNotificationCenterHeader" to true,
                        "thread" to thread,
                        "wardId" to wardId,
                        "ui_source" to "notification_center"
                    )
                )
                navController = navHostFragment.navController
                return binding!!.root as CoordinatorLayout
            }
            // Reached only when the container exists but the card does not.
            missingId = R.id.messagesSheetCard
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A DialogFragment builds its dialog before its view, so ward threads are requested early,
        // using the wardId read in onCreate.
        viewModel.loadWardThreads(wardId)
        val bottomSheetDialog = dialog as BottomSheetDialog
        // Runs once the dialog is on screen. If the sheet view cannot be found, the sheet keeps
        // its default size and behavior.
        dialog.setOnShowListener {
            val bottomSheet =
                bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
                    ?: return@setOnShowListener
            bottomSheet.updateLayoutParams<ViewGroup.LayoutParams> {
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            // Asks the sheet's parent to lay out again so the new MATCH_PARENT height takes
            // effect.
            bottomSheet.parent.requestLayout()
            BottomSheetBehavior.from(bottomSheet).apply {
                // The sheet opens expanded, skips the collapsed state and cannot be hidden, so it
                // stays full height and cannot be swiped away.
                state = BottomSheetBehavior.STATE_EXPANDED
                skipCollapsed = true
                isHideable = false
            }
        }
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                // Back first pops the nested navigation stack and closes the sheet only when
                // nothing is left to pop. Back key-down events return false and fall through,
                // while every back key-up is consumed.
                if (navController?.navigateUp() == false) {
                    bottomSheetDialog.dismiss()
                }
                return@setOnKeyListener true
            }
            false
        }
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        // With the Cleared filter, cleared messages are reloaded first. Then the thread is cleared
        // and messages are refreshed, and super.onDismiss runs last.
        when (viewModel.activityFilter.value) {
            ActivityFilter.All -> Unit
            ActivityFilter.Cleared -> viewModel.loadClearedMessages()
        }
        viewModel.clearThread()
        viewModel.refreshMessages()
        super.onDismiss(dialog)
    }
}
