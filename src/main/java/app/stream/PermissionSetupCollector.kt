/*
 * Sets up the notification permission banner once, then keeps the progress view, error snackbar
 * and banner in step with view-model flows while the fragment is started. The one-time setup runs
 * only when the view model reports no subscriptions. The banner is hidden if notifications are
 * already enabled. Otherwise it is shown, with its small-dialog mode set from whether
 * POST_NOTIFICATIONS is granted. Inside repeatOnLifecycle the download collector runs in a child
 * coroutine, so the settings collector can run alongside it. Both are cancelled on stop and start
 * again on the next start.
 */
package app.stream

import android.Manifest
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import com.branelor.core.ui.customviews.PermissionEmbedded
import com.branelor.core.ui.customviews.WaitProgress
import com.branelor.rooms.R
import com.branelor.rooms.streams.ui.StreamsFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import app.diff.SwitchLambda
import analytics.tasks.AppUtils
import dialogs.AttachmentDialogAction
import databinding.EventItemBinding
import results.FailureResult
import results.SuccessResult
import app.media.ViewUtils
import items.AttachmentListItem

/**
 * Sets up the notification permission prompt, then collects stream results
 * and permission state while the fragment is started.
 */
internal suspend fun CoroutineScope.collectPermissionSetup(
    binding: EventItemBinding,
    fragment: StreamsFragment,
) {
    if (fragment.viewModel.hasNoSubscriptions()) {
        (binding.permissionEmbedded as PermissionEmbedded).apply {
            setVisibility(
                if (AppUtils.areNotificationsEnabled(
                    NotificationManagerCompat.from(fragment.requireActivity())
                )) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            )
            // Reads back the visibility set just above, so the permission check runs only when the
            // banner is shown.
            if (getVisibility() == View.VISIBLE) {
                setSmallDialog(
                    fragment.viewModel.appRepository.hasPermission(
                        Manifest.permission.POST_NOTIFICATIONS
                    )
                )
            }
            setOnAcceptClickListener(SwitchLambda(11, fragment))
            setOnCancelClickListener(AttachmentDialogAction(1, fragment, this))
        }
    }
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch {
        // collectLatest drops a result that is still being handled once a newer one arrives. Each
        // branch sets the progress view, so it always follows the latest state.
        fragment.viewModel.downloadState.collectLatest { result ->
            if (result is FailureResult<*>) {
                val attachmentUI = result.data as AttachmentListItem
                (binding.progress as WaitProgress).setVisibility(View.GONE)
                val coordinatorLayout = binding.root as CoordinatorLayout
                // String.format fills the template with the attachment type name; a type named PDF
                // goes into the template's format slot.
                val error = fragment.resources.getString(
                    R.string.download_attachment_error_template
                )
                val name = attachmentUI.type.name
                ViewUtils.showSnackbar(
                    coordinatorLayout,
                    String.format(error, name),
                    false,
                    14
                )
                val adapter = fragment.adapter
                // Only touch the row if it still holds the same stream item
                adapter.snapshot().indexOfFirst { item -> item?.id == attachmentUI.id }
                    .takeIf { it >= 0 }
                    ?.let { index ->
                        val item = adapter.peek(index) as AttachmentListItem?
                        if (item != null && item.id == attachmentUI.id) {
                            // notifyItemChanged rebinds only that row, leaving the rest of the
                            // paged list alone.
                            adapter.notifyItemChanged(index)
                        }
                    }
            } else if (result is SuccessResult<*>) {
                result.data as AttachmentListItem?
                (binding.progress as WaitProgress).setVisibility(View.GONE)
            } else {
                result.data as AttachmentListItem?
                (binding.progress as WaitProgress).setVisibility(View.VISIBLE)
            }
        }
        }
        // This collector runs in the lifecycle block itself and suspends it until cancellation.
        // The banner shows only when notifications are disabled, there are no subscriptions and
        // the emitted value is false. For example, notifications disabled, no subscriptions and
        // true give GONE.
        fragment.viewModel.appSettings.collectLatest { isFeaturePermissionAccepted ->
            val embedded = binding.permissionEmbedded as PermissionEmbedded
            embedded.setVisibility(
                if (AppUtils.areNotificationsEnabled(
                    NotificationManagerCompat.from(fragment.requireActivity())
                )) {
                    View.GONE
                } else if (fragment.viewModel.hasNoSubscriptions()) {
                    if (isFeaturePermissionAccepted) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                } else {
                    View.GONE
                }
            )
        }
    }
}
