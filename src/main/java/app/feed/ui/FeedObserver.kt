/*
 * Reacts to a School emitted for the feed fragment, doing one of two jobs chosen by the
 * constructor that built it: the binding-first constructor sets kind 0 and the fragment-first one
 * sets kind 1. Kind 0 updates the toolbar, decides whether and how the notification prompt is
 * shown, then starts header collection. Kind 1 loads the combined feed's filters and starts item
 * collection. Coroutines run in the view lifecycle scope, so they are cancelled when the
 * fragment's view is destroyed.
 */
package app.feed.ui

import analytics.tasks.AppUtils
import android.Manifest
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import dialogs.AttachmentDialogAction
import databinding.ClassInfoBinding as FeedBinding
import mapping.FilterMapper
import school.SectionType as ItemKind
import app.schools.model.School
import app.util.FlowConverter
import com.branelor.core.ui.customviews.PermissionEmbedded
import com.branelor.media.combined.feed.ui.CombinedFeedFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class FeedObserver : (Any?) -> Unit {
    val kind: Int
    val binding: FeedBinding
    val feedFragment: CombinedFeedFragment

    constructor(binding: FeedBinding, feedFragment: CombinedFeedFragment) {
        this.kind = 0
        this.binding = binding
        this.feedFragment = feedFragment
    }

    constructor(feedFragment: CombinedFeedFragment, binding: FeedBinding) {
        this.kind = 1
        this.feedFragment = feedFragment
        this.binding = binding
    }

    override fun invoke(value: Any?) {
        // The cast is done before the branch, so any value that is not a School throws for both
        // kinds.
        val school = value as School
        when (kind) {
            0 -> {
                (binding.toolbar as Toolbar).subtitle = school.name
                val permissionEmbedded = binding.permissionEmbedded as PermissionEmbedded
                // Starts hidden; if the school's settings are disabled, nothing below runs, so the
                // prompt stays hidden and no header collector starts.
                permissionEmbedded.visibility = View.GONE

                if (!school.settings.disabled) {
                    val requireActivity = feedFragment.requireActivity()
                    val notificationManagerCompat = NotificationManagerCompat.from(requireActivity)
                    val notificationsEnabled =
                        AppUtils.areNotificationsEnabled(notificationManagerCompat)
                    permissionEmbedded.visibility = if (notificationsEnabled) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    // Only while the prompt is shown because notifications are off does the small
                    // dialog reflect whether the POST_NOTIFICATIONS permission is granted.
                    if (permissionEmbedded.visibility == View.VISIBLE) {
                        permissionEmbedded.setSmallDialog(
                            feedFragment.viewModel.permissions.isGranted(
                                Manifest.permission.POST_NOTIFICATIONS
                            )
                        )
                    }
                    // With notifications on, the prompt may still appear, but only after the first
                    // emission of the notification groups flow is read asynchronously.
                    if (notificationsEnabled) {
                        feedFragment.viewLifecycleOwner.lifecycleScope.launch {
                            val notificationGroups = FlowConverter.toFlow(
                                feedFragment.viewModel.notificationGroupQueries
                                    .getNotificationGroupsFlow()
                            ).first()
                            // The prompt is only shown while no notification group is enabled.
                            if (notificationGroups.none { group -> group.enabled }) {
                                // An empty group list also passes the none check, so the prompt
                                // then appears too.
                                permissionEmbedded.setTitleText(feedFragment.getString(2132017985))
                                permissionEmbedded.setSubtitleText(
                                    feedFragment.getString(2132018080)
                                )
                                permissionEmbedded.setAcceptButton(
                                    feedFragment.getString(2132017984)
                                )
                                permissionEmbedded.visibility = View.VISIBLE
                                // The large drawable is used until "not_now_notifications" counts
                                // as granted; after that a small dialog is used, set to the
                                // opposite of the POST_NOTIFICATIONS grant.
                                if (!feedFragment.viewModel.permissions.isGranted(
                                        "not_now_notifications"
                                    )
                                ) {
                                    permissionEmbedded.setLargeDrawable(
                                        ContextCompat.getDrawable(
                                            feedFragment.requireContext(),
                                            2131231425
                                        )
                                    )
                                } else {
                                    val hasNotificationPermission =
                                        feedFragment.viewModel.permissions.isGranted(
                                            Manifest.permission.POST_NOTIFICATIONS
                                        )
                                    permissionEmbedded.setSmallDialog(
                                        !hasNotificationPermission
                                    )
                                }
                                permissionEmbedded.setOnAcceptClickListener(
                                    PermissionPromptAction(binding, feedFragment, 0)
                                )
                                permissionEmbedded.setOnCancelClickListener(
                                    PermissionPromptAction(binding, feedFragment, 1)
                                )
                            }
                        }
                    } else {
                        // With notifications off, accept asks for the permission through
                        // FeedAction and cancel goes to AttachmentDialogAction with selector 3.
                        permissionEmbedded.setOnAcceptClickListener(FeedAction(feedFragment, 1))
                        permissionEmbedded.setOnCancelClickListener(
                            AttachmentDialogAction(3, feedFragment, permissionEmbedded)
                        )
                    }
                    // Launched for every school whose settings are not disabled, whichever prompt
                    // branch ran above.
                    feedFragment.viewLifecycleOwner.lifecycleScope.launch(
                        block = { with(HeaderStateCollector(binding, feedFragment)) { collectHeaderState() } }
                    )
                }
            }

            else -> {
                // find takes the first group of the combined feed kind; when none exists, the
                // filters, the selection and item collection are all left untouched.
                val combinedFeedGroup = school.groups.find { group ->
                    group.kind == ItemKind.COMBINED_FEED
                }
                if (combinedFeedGroup != null) {
                    val viewModel = feedFragment.viewModel
                    viewModel.filterListLiveData.value = combinedFeedGroup.filters.map { filter ->
                        FilterMapper.create(
                            filter.name,
                            filter.id
                        )
                    }
                    // Clears the selection so the new filter list starts with none chosen, before
                    // item collection begins with a null argument.
                    viewModel.selectedFilterLiveData.value = null
                    feedFragment.viewLifecycleOwner.lifecycleScope.launch(
                        block = FeedItemsCollector(binding, feedFragment, null)
                    )
                }
            }
        }
    }
}
