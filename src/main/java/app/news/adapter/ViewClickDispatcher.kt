/*
 * Routes one View click to one of many unrelated actions, chosen by the integer type fixed at
 * construction and applied to target after casting it to the class that case expects. Each case
 * stands alone: it casts target, then calls into that object's view model, dialog, navigation
 * controller, media player or view state. The dispatcher keeps no state between clicks beyond the
 * two constructor values. If type and target's class do not match, the cast throws
 * ClassCastException only when the click arrives, and any type without its own case falls to the
 * final flag branch.
 */
package app.news.adapter

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import androidx.lifecycle.viewModelScope
import androidx.media3.common.BasePlayer
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.fragment.NavHostFragment
import app.events.ui.viewModel
import g3.n_2
import g3.x_2
import repository2.SetMessageFlagAction
import app.chat.messages.ChatStateCollector
import app.adapters.MultiWrapper
import app.documents.FolderPathUpdater
import app.mapper.SelectionItemMapper
import app.media.ViewUtils
import app.questionnaire.SectionRetryTask
import app.questionnaire.ui.SectionViewHolder
import app.ui.listeners.SwitchAnimatorListener
import app.ui.listeners.SwitchAnimatorUpdateListener
import utils.BooleanUtils
import utils.ColorUtils
import app.attachments.ui.SheetDialogLauncher
import app.athletics.FiltersSelectedCallback
import analytics.tasks.AppUtils
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Intent
import android.view.View
import android.webkit.URLUtil
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import g3.PlayerControlView
import com.branelor.attachments.AttachmentViewerFragment
import com.branelor.attachments.GoogleDriveLinkBottomSheetDialog
import com.branelor.attachments.InsertLinkBottomSheetDialog
import com.branelor.attachments.expandable.list.ExpandableAttachmentList
import com.branelor.chat.ui.MessagesListFragment
import com.branelor.chat.ui.MessagesThreadMembersFragment
import com.branelor.chat.ui.RemoveMessageFlagBottomSheetDialog
import com.branelor.core.ui.customviews.BranelorSwitch
import com.branelor.core.ui.customviews.DownloadButtonProgress
import com.branelor.core.ui.customviews.breadcrumb.BreadCrumbAdapter
import com.branelor.core.ui.customviews.breadcrumb.BreadCrumbItemHolder
import com.branelor.core.ui.customviews.breadcrumb.BreadCrumbView
import com.branelor.core.ui.video.VideoPlayerActivity
import com.branelor.core.ui.webview.WebViewFragment
import com.branelor.materials.documents.ui.DocumentDetailsFragment
import com.branelor.materials.documents.ui.DocumentsFragment
import com.branelor.materials.documents.ui.DownloadFileDialog
import com.branelor.media.athletics.ui.AthleticsFragment
import com.branelor.media.sytalix.details.FormV2DetailsFragment
import com.branelor.media.news.ui.NewsDetailsDialogFragment
import com.branelor.notification.center.ui.NotificationCenterErrorDialog
import com.branelor.rooms.streams.ui.StreamsFragment
import com.branelor.rooms.streams.ui.announcements.AnnouncementDetailFragment
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import com.branelor.submit.assignment.SubmissionHistoryFragment
import datepicker.MaterialDatePicker

// Shared click listener: [type] selects the handler, [target] is the object that handler acts on.
class ViewClickDispatcher(
    @JvmField val type: Int,
    @JvmField val target: Any?,
) : View.OnClickListener {

    /**
     * The clicked view is read only by case 10, which forwards it, and case 20, which uses its id
     * to pick an animator; every other case ignores it.
     */
    override fun onClick(view: View) {
        when (type) {
            3 -> {
                val fragment = target as DocumentDetailsFragment
                fragment.viewModel.onActionClicked()
            }
            18 -> {
                // The position from c() picks the action: 0 and 1 pass two different fields of the
                // control view to e() with the same anchor, and any other value, negative ones
                // included, just dismisses R.
                val settingViewHolder = target as n_2
                val position = settingViewHolder.c()
                val controlView = settingViewHolder.x
                val anchor = controlView.j0
                if (position == 0) {
                    controlView.e(controlView.N, anchor)
                } else if (position == 1) {
                    controlView.e(controlView.P, anchor)
                } else {
                    controlView.R.dismiss()
                }
            }
            17 -> {
                val controlView = (target as g3.h_2).g
                // O0 can be null when no player is attached, and the command check can fail;
                // either way the click does nothing and the popup R stays open.
                val player = controlView.O0
                // 29: command for changing the track selection parameters
                if (player != null && (player as BasePlayer).isCommandAvailable(29)) {
                    val parameters = (controlView.O0 as ExoPlayer).trackSelectionParameters
                    val currentPlayer = controlView.O0
                    // buildUpon copies the current parameters, so only the overrides of type 1 and
                    // that type's disabled flag change while every other selection setting is
                    // kept.
                    val builder = parameters.buildUpon()
                    builder.clearOverridesOfType(1)
                    builder.setTrackTypeDisabled(1, false)
                    val newParameters = builder.build()
                    (currentPlayer as ExoPlayer).trackSelectionParameters = newParameters
                    val resources = controlView.resources
                    // The looked-up string is stored in slot 1 of M.e before dismissing R, so the
                    // menu holds the new label the next time it shows.
                    val string = resources.getString(2132017522)
                    controlView.M.e[1] = string
                    controlView.R.dismiss()
                }
            }
            11 -> {
                val fragment = target as AnnouncementDetailFragment
                // A null dialogListener skips only the setEnabled call; the fragment is dismissed
                // either way.
                fragment.dialogListener?.setEnabled(false)
                fragment.dismiss()
            }
            19 -> {
                val controlView = (target as g3.h_2).g
                val player = controlView.O0
                // Same guard and copy-then-modify flow as case 17, but for type 3 and the ignored
                // text selection flags, and no menu label is updated.
                if (player != null && (player as BasePlayer).isCommandAvailable(29)) {
                    val parameters = (controlView.O0 as ExoPlayer).trackSelectionParameters
                    val currentPlayer = controlView.O0
                    val builder = parameters.buildUpon()
                    builder.clearOverridesOfType(3)
                    builder.setIgnoredTextSelectionFlags(-3)
                    val newParameters = builder.build()
                    (currentPlayer as ExoPlayer).trackSelectionParameters = newParameters
                    controlView.R.dismiss()
                }
            }
            2 -> {
                val fragment = target as FormV2DetailsFragment
                fragment.finishOrNavigateBack()
            }
            4 -> {
                val fragment = target as DocumentsFragment
                fragment.viewModel.openLastFolder()
            }
            26 -> {
                val dialog = target as InsertLinkBottomSheetDialog
                if (URLUtil.isNetworkUrl(dialog.binding.linkInput.getText().toString())) {
                    val onLinkInserted = dialog.onLinkInserted
                    val binding = dialog.binding
                    onLinkInserted.invoke(binding.linkInput.getText().toString())
                    dialog.dismiss()
                } else {
                    // On invalid input the dialog stays open with the field marked as an error, so
                    // the user can correct it without retyping everything.
                    dialog.binding.linkInput.setError(true)
                    val binding = dialog.binding
                    ViewUtils.showSnackbar(binding.root, 2132017679, true, 12)
                }
            }
            21 -> {
                val fragment = target as WebViewFragment
                // Goes up one level in the fragment's navigation graph.
                NavHostFragment.findNavController(fragment).navigateUp()
            }
            1 -> {
                val dialog = target as NotificationCenterErrorDialog
                // Dismissal comes first, then the search query is cleared on the view model.
                dialog.dismiss()
                dialog.viewModel.searchQuery.value = ""
            }
            16 -> {
                PlayerControlView.a(target as PlayerControlView)
            }
            27 -> {
                val fragment = target as MessagesListFragment
                // Navigates to a fixed destination id with no arguments, options or extras.
                NavHostFragment.findNavController(fragment).navigate(2131362708, null, null, null)
            }
            9 -> {
                DownloadButtonProgress.handleClick(target as DownloadButtonProgress)
            }
            10 -> {
                (target as View.OnClickListener).onClick(view)
            }
            15 -> {
                val activity = target as VideoPlayerActivity
                activity.finish()
            }
            14 -> {
                val picker = target as MaterialDatePicker<*>
                // t1 is enabled only while s0().H is non-null. g1 then flips: 1 becomes 0 and any
                // other value becomes 1, before y0 and w0 run with the toggled r1.
                picker.t1.setEnabled(picker.s0().H != null)
                picker.r1.toggle()
                val i = picker.g1
                picker.g1 = if (i == 1) 0 else 1
                picker.y0(picker.r1)
                picker.w0()
            }
            20 -> {
                val layoutManager = target as x_2
                // g() runs on every click, before either animator starts; a view id matching
                // neither constant runs only g().
                layoutManager.g()
                if (view.id == 2131362405) {
                    layoutManager.q.start()
                } else if (view.id == 2131362404) {
                    layoutManager.r.start()
                }
            }
            24 -> {
                val fragment = target as AttachmentViewerFragment
                fragment.returnAttachmentsToParent()
            }
            12 -> {
                val breadcrumbItemHolder = target as BreadCrumbItemHolder
                val wrapper = breadcrumbItemHolder.wrapper
                // bindingAdapterPosition is read at click time. Only a position passing
                // ColorUtils.isValid is used as the index; otherwise null goes to orZero, and
                // getOrNull yields no crumb for an index outside the list.
                val position = breadcrumbItemHolder.bindingAdapterPosition
                val breadCrumbView = wrapper.payload as BreadCrumbView
                val callback = breadCrumbView.callback
                // Nothing happens when callback is null or the recycler's adapter is not a
                // BreadCrumbAdapter.
                if (callback != null) {
                    if (breadCrumbView.recyclerView?.adapter is BreadCrumbAdapter) {
                        val breadCrumbAdapter = breadCrumbView.recyclerView?.adapter as BreadCrumbAdapter
                        val index = ColorUtils.orZero(if (ColorUtils.isValid(position)) position else null)
                        val breadCrumbItem = breadCrumbAdapter.crumbs?.getOrNull(index)
                        if (breadCrumbItem != null) {
                            val fragment = (callback as MultiWrapper).payload as DocumentsFragment
                            // Folder whose id matches the tapped crumb
                            val folder = fragment.viewModel.folders.value.firstOrNull {
                                val crumbId = breadCrumbItem.id
                                crumbId is Long && it.folderId == crumbId
                            }
                            if (folder != null) {
                                val documentsViewModel = fragment.viewModel
                                // The path update runs as a coroutine in the view model's scope,
                                // so onClick returns before it finishes.
                                documentsViewModel.viewModelScope.launch { FolderPathUpdater(documentsViewModel, folder, null)() }
                            }
                        }
                        // Drop the crumbs after the tapped one
                        if (breadCrumbView.recyclerView?.adapter is BreadCrumbAdapter) {
                            val crumbAdapter = breadCrumbView.recyclerView?.adapter as BreadCrumbAdapter
                            val crumbs = crumbAdapter.crumbs
                            if (crumbs != null) {
                                try {
                                    // Truncation runs whether or not a folder matched. With crumbs
                                    // [Root, A, B, C] and A tapped at position 1, subList(0, 2)
                                    // keeps [Root, A]. A position past the end throws
                                    // IndexOutOfBoundsException, which is caught and printed,
                                    // leaving the crumbs unchanged.
                                    crumbAdapter.updateCrumbs(crumbs.subList(0, position + 1))
                                } catch (e: IndexOutOfBoundsException) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }
            }
            25 -> {
                val dialog = target as GoogleDriveLinkBottomSheetDialog
                // Same accept-or-flag flow as case 26, but the text must pass
                // AppUtils.isGoogleDriveLink and a different snackbar message is shown.
                if (AppUtils.isGoogleDriveLink(dialog.binding.linkInput.getText().toString())) {
                    val onLinkInserted = dialog.onLinkInserted
                    val binding = dialog.binding
                    onLinkInserted.invoke(binding.linkInput.getText().toString())
                    dialog.dismiss()
                } else {
                    dialog.binding.linkInput.setError(true)
                    val binding = dialog.binding
                    ViewUtils.showSnackbar(binding.root, 2132017604, true, 12)
                }
            }
            23 -> {
                val list = target as ExpandableAttachmentList
                ExpandableAttachmentList.onButtonClick(list)
            }
            13 -> {
                val fragment = target as AthleticsFragment
                val companion = SelectionBottomSheetDialog.Companion
                val fragmentManager = fragment.childFragmentManager
                val title = fragment.getString(2132017285)
                // A null filter list becomes an empty array, so the sheet still opens with no
                // items or no preselection.
                val items = (fragment.viewModel.availableFilters.value?.map {
                    SelectionItemMapper.toSelectionItem(it.name, it.id)
                } ?: emptyList()).toTypedArray()
                val selectedFilters = (fragment.viewModel.selectedFilters.value?.map {
                    SelectionItemMapper.toSelectionItem(it.name, it.id)
                } ?: emptyList()).toTypedArray()
                // The callback gets the fragment, so selections made in the sheet are handed back
                // to it.
                val onFiltersSelected = FiltersSelectedCallback(fragment, 0)
                SheetDialogLauncher().showSelectionSheet(fragmentManager, title, items, selectedFilters, selectionListener = onFiltersSelected)
            }
            22 -> {
                val fragment = target as SubmissionHistoryFragment
                fragment.viewModel.onButtonClicked()
            }
            28 -> {
                val fragment = target as MessagesThreadMembersFragment
                NavHostFragment.findNavController(fragment).navigateUp()
            }
            8 -> {
                val branelorSwitch = target as BranelorSwitch
                val branelorSwitchBinding = branelorSwitch.binding
                // Each animator runs from the label's current text color to its target. With
                // roomsEnabled true, the left label goes to selectedColor, the right to
                // unselectedColor and the thumb's horizontalBias to 0; with false, each side is
                // reversed and the bias goes to 1. roomsEnabled is only read here, never changed.
                val leftColor = BranelorSwitch.unpackColor((branelorSwitchBinding.leftLabel as AppCompatTextView).textColors.defaultColor)
                val roomsEnabled = branelorSwitch.roomsEnabled
                val unselectedColor = branelorSwitch.unselectedColor
                val selectedColor = branelorSwitch.selectedColor
                val valueAnimator = ValueAnimator.ofArgb(leftColor, BranelorSwitch.unpackColor(if (roomsEnabled) selectedColor else unselectedColor))
                valueAnimator.addUpdateListener(SwitchAnimatorUpdateListener(branelorSwitch, 1))
                val valueAnimator2 = ValueAnimator.ofArgb(
                    BranelorSwitch.unpackColor((branelorSwitchBinding.rightLabel as AppCompatTextView).textColors.defaultColor),
                    BranelorSwitch.unpackColor(if (!branelorSwitch.roomsEnabled) selectedColor else unselectedColor),
                )
                valueAnimator2.addUpdateListener(SwitchAnimatorUpdateListener(branelorSwitch, 2))
                val buttonLayoutParams = (branelorSwitchBinding.thumb as View).layoutParams as ConstraintLayout.LayoutParams
                val valueAnimator3 = ValueAnimator.ofFloat(buttonLayoutParams.horizontalBias, if (branelorSwitch.roomsEnabled) 0.0f else 1.0f)
                valueAnimator3.addUpdateListener(SwitchAnimatorUpdateListener(branelorSwitch, 3))
                // An animator set still running from an earlier tap is cancelled so two sets do
                // not write the same colors and bias; the new set then replaces it in
                // runningAnimator.
                val runningAnimator = branelorSwitch.runningAnimator
                if (runningAnimator != null) {
                    runningAnimator.cancel()
                }
                val animatorSet = AnimatorSet()
                // All three animators share the 300 ms duration because the set plays them
                // together.
                animatorSet.setDuration(300L)
                animatorSet.addListener(SwitchAnimatorListener(branelorSwitch, 3))
                animatorSet.addListener(SwitchAnimatorListener(branelorSwitch, 2))
                animatorSet.playTogether(valueAnimator, valueAnimator2, valueAnimator3)
                animatorSet.start()
                branelorSwitch.runningAnimator = animatorSet
            }
            5 -> {
                val downloadFileDialog = target as DownloadFileDialog
                // The pending download is removed by its id before the dialog closes; a null
                // dialog skips only the dismissal.
                downloadFileDialog.downloadManager.remove(downloadFileDialog.downloadId)
                val dialog = downloadFileDialog.dialog
                if (dialog != null) {
                    dialog.dismiss()
                }
            }
            0 -> {
                val newsDetailsDialogFragment = target as NewsDetailsDialogFragment
                // Builds a plain-text ACTION_SEND intent with the article link as the text and its
                // title as the title extra; the chooser gets no title.
                val intent = Intent()
                intent.setAction("android.intent.action.SEND")
                intent.setType("text/plain")
                intent.putExtra("android.intent.extra.TEXT", newsDetailsDialogFragment.newsArticle.link)
                intent.putExtra("android.intent.extra.TITLE", newsDetailsDialogFragment.newsArticle.title)
                val createChooser = Intent.createChooser(intent, null)
                // The fab is disabled before the chooser starts, so further taps on it are not
                // delivered; this method never re-enables it. The chooser is started with request
                // code 111.
                newsDetailsDialogFragment.fab.setEnabled(false)
                newsDetailsDialogFragment.startActivityForResult(createChooser, 111)
            }
            6 -> {
                val sectionViewHolder = target as SectionViewHolder
                val sectionViewModel = sectionViewHolder.viewModel
                // The position is captured at click time and passed into SectionRetryTask, which
                // runs in the section view model's scope.
                val adapterPosition = sectionViewHolder.bindingAdapterPosition
                sectionViewModel.viewModelScope.launch(block = SectionRetryTask(sectionViewModel, adapterPosition, null))
            }
            7 -> {
                val fragment = target as StreamsFragment
                // Asks the streams adapter to reload its data.
                fragment.adapter.refresh()
            }
            else -> {
                // Every listed type from 0 to 28 has its own case, so this branch handles any
                // other value, such as 29 or a negative number.
                val removeMessageFlagBottomSheetDialog = target as RemoveMessageFlagBottomSheetDialog
                val chatViewModel = removeMessageFlagBottomSheetDialog.viewModel
                val message = removeMessageFlagBottomSheetDialog.message
                // The guard reads translateBannerState, while the write that follows goes to
                // translateBannerLiveData. When the guard fails, the click does nothing.
                if (!BooleanUtils.isTrue(chatViewModel.translateBannerState.value)) {
                    chatViewModel.translateBannerLiveData.value = true
                    val messageFlagId = message.flagDetails.messageFlagId
                    val action = SetMessageFlagAction(chatViewModel.messagesThreadRepository, messageFlagId, null)
                    // The flag action is wrapped in a cold flow. Each emission goes to
                    // ChatStateCollector with the message and view model, and launchIn starts
                    // collection in the view model's scope, so onClick returns at once.
                    val flow = flow(action)
                    val collector = ChatStateCollector(message, null, chatViewModel)
                    flow.onEach(collector as suspend (Any?) -> Unit).launchIn(chatViewModel.viewModelScope)
                }
            }
        }
    }
}
