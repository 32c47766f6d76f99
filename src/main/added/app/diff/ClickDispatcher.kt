package app.diff

import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.chat.attachments.AttachmentAdapter
import app.chat.attachments.AudioHolderHideRunnable
import app.chat.attachments.AudioViewHolder
import app.chat.attachments.ChatSide
import app.chat.attachments.FileHolderHideRunnable
import app.chat.attachments.FileViewHolder
import app.chat.attachments.ImageHolderHideRunnable
import app.chat.attachments.ImageViewHolder
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.lifecycle.viewModelScope
import app.documents.events.DocumentFolderUI
import com.branelor.materials.documents.ui.models.DocumentFolder
import com.branelor.core.ui.customviews.TimeAgo
import com.branelor.media.menu.ui.SectionsMenuFragment
import com.branelor.media.sytalix.details.models.FormV2UI
import sytalix.list.FormsAdapter
import sytalix.list.ToFormDetailsAction
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.launch
import menubinding.SectionsMenuBinding
import organization.ItemTypeG

/**
 * Stands in for the first-commit kind-merged click listener of this name
 * (src/main/java/app/diff/ClickDispatcher.kt), whose 29 kinds reach the forms, classwork,
 * documents, schools, stream and chat screens. Only these kinds are here: a picked attachment's remove button on the submit screen (15); the sections menu's
 * organizations toggle (1) and a tapped menu entry (2); a form question's date (6, 7) or
 * time (8, 10) field opens its picker; 14, a tapped form of the Forms V2 list
 * opens its details; a tap on an attachment row of a message (27 audio, 28 file, any other the
 * image) or on a message row (21) shows its time and options for three seconds. It goes when that class comes in.
 */
class ClickDispatcher(
    @JvmField val kind: Int,
    @JvmField val owner: Any?,
    @JvmField val captured: Any?,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val c = captured
        val o = owner
        when (kind) {
            11 -> {
                // A stream announcement's translate button: translates it, or shows the original again.
                val adapter = o as app.attachments.adapter.AttachmentsAdapter
                val viewModel = adapter.viewModel
                viewModel.viewModelScope.launch(block = app.stream.TranslatePostJob(viewModel, c as items.AttachmentGroupItem, null))
            }
            12 -> {
                // A tapped stream announcement: its text (and its file list) opens or closes.
                val holder = o as app.attachments.adapter.PrimaryCardViewHolder
                val binding = holder.binding
                binding.tvDescription.toggleExpansion()
                binding.tvSeeMore.text = holder.itemView.context.getString(
                    if (!binding.tvDescription.isCollapsed) 2132018073 else 2132018074)
                if ((c as items.AttachmentGroupItem).attachments.isNotEmpty()) {
                    com.branelor.attachments.expandable.list.ExpandableAttachmentList.toggle(binding.rvAttachmentList)
                }
            }
            13 -> {
                // A tapped stream assignment: its title and instructions (and its file list) open or close.
                val holder = o as app.attachments.adapter.SecondaryCardViewHolder
                val binding = holder.binding
                binding.tvHeadline.toggleExpansion()
                binding.tvDescription.toggleExpansion()
                binding.tvSeeMore.text = holder.itemView.context.getString(
                    if (!binding.tvDescription.isCollapsed) 2132018073 else 2132018074)
                if ((c as items.AssignmentAttachmentItem).attachments.isNotEmpty()) {
                    com.branelor.attachments.expandable.list.ExpandableAttachmentList.toggle(binding.rvAttachmentList)
                }
            }
            26 -> {
                // A tapped event row hands its event's id to the row's callback.
                @Suppress("UNCHECKED_CAST")
                val callback = o as (Any?) -> Unit
                callback.invoke((c as homemodels.DocumentEvent).payload)
            }
            16 -> {
                // A tapped school of the schools menu becomes the current one; the menu closes.
                val owner = o as app.schools.ui.SchoolsAdapter
                val school = c as app.schools.model.School
                val viewModel = owner.viewModel
                viewModel.viewModelScope.launch { app.schools.ui.SelectSchoolCoroutine(viewModel, school).invokeSuspend() }
                owner.dialog.dismiss()
            }
            17 -> {
                // A tapped check box of the subscribe list queues the school for the favourites
                // update, or takes it out of the queue again (matched by id).
                val owner = o as app.schools.ui.SchoolViewHolder2
                val school = c as app.schools.model.School
                val list = owner.viewModel.schoolsToUpdate
                if (list.none { it.id == school.id }) list.add(school) else list.removeIf { it.id == school.id }
            }
            15 -> {
                // A picked attachment's remove button: removed once confirmed.
                dialogs.showConfirmDialog(
                    view.context,
                    com.branelor.app.R.string.attachment_remove_confirm_title,
                    com.branelor.app.R.string.attachment_remove_confirm_body,
                    dialogs.AttachmentDialogAction(2, o as app.submit.assignment.PreviewAdapter, c),
                )
            }
            1 -> {
                val owner = o as SectionsMenuFragment
                val binding = c as SectionsMenuBinding
                val checkState = !binding.ctvOrganizations.isChecked
                val binding3 = owner.binding
                if (binding3 != null) {
                    binding3.ctvOrganizations.isChecked = checkState
                    val shown = if (checkState) View.VISIBLE else View.GONE
                    binding3.vDivider.visibility = shown
                    binding3.rvMediaMenuOrganizationSelector.visibility = shown
                    binding3.vDivider2.visibility = shown
                    binding3.tvAllOrganizations.visibility = shown
                    binding3.llUnsubscribeOrganizations.visibility =
                        if (checkState && owner.canUnsubscribe) View.VISIBLE else View.GONE
                }
            }

            2 -> {
                val owner = o as SectionAdapter
                val section = c as ItemTypeG
                val viewModel = owner.viewModel
                val sync = SectionSyncCoroutine(viewModel, section, true, null)
                viewModel.viewModelScope.launch { sync(this) }
            }

            5 -> {
                // A folder row's Manage button: the folder's options sheet.
                @Suppress("UNCHECKED_CAST")
                (o as (Any?) -> Unit).invoke(DocumentFolderUI(c as DocumentFolder))
            }

            14 -> {
                val a = o as FormsAdapter
                val uiModel = c as FormV2UI
                val viewModel = a.viewModel
                viewModel.navigate(ToFormDetailsAction(uiModel, true))
            }

            // A date or time field of a form question opens its picker (6, 7 date; 8, 10 time).
            6, 7, 8, 10 -> {
                val holder = c as androidx.recyclerview.widget.RecyclerView.ViewHolder
                val fragment = androidx.fragment.app.FragmentManager.findFragment<androidx.fragment.app.Fragment>(holder.itemView)
                (o as androidx.fragment.app.DialogFragment).show(fragment.childFragmentManager, "form_question_picker")
            }

            21 -> {
                // A tapped message row (not a failed one) shows when it was sent, its broadcast divider
                // (a broadcast only) and its options button, all hidden again three seconds later.
                val owner = o as app.ui.adapters.MessagesThreadAdapter
                val viewHolder = c as app.ui.adapters.AssignmentViewHolder
                val message = owner.currentList.getOrNull(viewHolder.bindingAdapterPosition)
                if (message != null) {
                    val bnd = viewHolder.binding
                    if (bnd.timestamp.visibility != View.VISIBLE && message.status != 2) {
                        TransitionManager.beginDelayedTransition(bnd.rootLayout, ChangeBounds())
                        bnd.timestamp.visibility = View.VISIBLE
                        bnd.broadcastDivider.visibility = if (message.type == chatdomain.MessageType.MESSAGE_TYPE_BROADCAST) View.VISIBLE else View.GONE
                        bnd.bOptions.visibility = View.VISIBLE
                        owner.viewModel.viewModelScope.launch { app.ui.adapters.hideViewsAfterDelay(viewHolder) }
                    }
                }
            }

            27 -> {
                val adapter = o as AttachmentAdapter
                val viewHolder = c as AudioViewHolder
                if ((adapter.currentList.getOrNull(viewHolder.bindingAdapterPosition)) != null) {
                    val side = adapter.gravity
                    val bnd = viewHolder.binding
                    if (side != ChatSide.END) {
                        // The options button is only shown when the adapter side isn't END. Its
                        // hide runnable (mode 1) is posted only when the button was hidden, so
                        // repeated taps within the 3000 ms window don't stack runnables.
                        if ((bnd.bOptions as MaterialButton).getVisibility() != View.VISIBLE) {
                            TransitionManager.beginDelayedTransition(bnd.rootLayout as ConstraintLayout, ChangeBounds())
                            (bnd.bOptions as MaterialButton).setVisibility(View.VISIBLE)
                            (bnd.bOptions as MaterialButton).postDelayed(
                                AudioHolderHideRunnable(
                                    viewHolder,
                                    1
                                ), 3000L
                            )
                        }
                    }
                    // The timestamp has its own 3000 ms hide runnable (mode 0), posted only on the
                    // hidden-to-visible change. It is independent of the options button, so the
                    // two can hide at different moments.
                    if ((bnd.timestamp as TimeAgo).getVisibility() != View.VISIBLE) {
                        TransitionManager.beginDelayedTransition(bnd.rootLayout as ConstraintLayout, ChangeBounds())
                        (bnd.timestamp as TimeAgo).setVisibility(View.VISIBLE)
                        (bnd.timestamp as TimeAgo).postDelayed(
                            AudioHolderHideRunnable(
                                viewHolder,
                                0
                            ), 3000L
                        )
                    }
                }
            }

            28 -> {
                val adapter = o as AttachmentAdapter
                val viewHolder = c as FileViewHolder
                if ((adapter.currentList.getOrNull(viewHolder.bindingAdapterPosition)) != null) {
                    val side = adapter.gravity
                    val bnd = viewHolder.binding
                    if (side != ChatSide.END) {
                        // Same rules as the audio branch: options only for a non-END side, and
                        // each view gets one 3000 ms hide runnable per reveal.
                        if ((bnd.bOptions as MaterialButton).getVisibility() != View.VISIBLE) {
                            TransitionManager.beginDelayedTransition(bnd.rootLayout as ConstraintLayout, ChangeBounds())
                            (bnd.bOptions as MaterialButton).setVisibility(View.VISIBLE)
                            (bnd.bOptions as MaterialButton).postDelayed(
                                FileHolderHideRunnable(
                                    viewHolder,
                                    1
                                ), 3000L
                            )
                        }
                    }
                    if ((bnd.timestamp as TimeAgo).getVisibility() != View.VISIBLE) {
                        TransitionManager.beginDelayedTransition(bnd.rootLayout as ConstraintLayout, ChangeBounds())
                        (bnd.timestamp as TimeAgo).setVisibility(View.VISIBLE)
                        (bnd.timestamp as TimeAgo).postDelayed(
                            FileHolderHideRunnable(
                                viewHolder,
                                0
                            ), 3000L
                        )
                    }
                }
            }

            else -> {
                val adapter = o as AttachmentAdapter
                val viewHolder = c as ImageViewHolder
                if ((adapter.currentList.getOrNull(viewHolder.bindingAdapterPosition)) != null) {
                    val bnd = viewHolder.binding
                    // Unlike the audio and file branches, there is no side check here. Both
                    // buttons are shown if either is hidden, but only one hide runnable is posted,
                    // on bOptions.
                    if ((bnd.bOptions as MaterialButton).getVisibility() != View.VISIBLE || (bnd.bOptionsSent as MaterialButton).getVisibility() != View.VISIBLE) {
                        TransitionManager.beginDelayedTransition(bnd.rootLayout as ConstraintLayout, ChangeBounds())
                        (bnd.bOptions as MaterialButton).setVisibility(View.VISIBLE)
                        (bnd.bOptionsSent as MaterialButton).setVisibility(View.VISIBLE)
                        (bnd.bOptions as MaterialButton).postDelayed(
                            ImageHolderHideRunnable(
                                viewHolder,
                                1
                            ), 3000L
                        )
                    }
                    // The timestamp reveal is separate from the buttons and gets its own 3000 ms
                    // runnable in mode 0.
                    if ((bnd.timestamp as TimeAgo).getVisibility() != View.VISIBLE) {
                        TransitionManager.beginDelayedTransition(bnd.rootLayout as ConstraintLayout, ChangeBounds())
                        (bnd.timestamp as TimeAgo).setVisibility(View.VISIBLE)
                        (bnd.timestamp as TimeAgo).postDelayed(
                            ImageHolderHideRunnable(
                                viewHolder,
                                0
                            ), 3000L
                        )
                    }
                }
            }
        }
    }
}
