/*
 * Routes values handed to one callback type into the messages-thread screen, choosing the handler
 * by the kind fixed at construction. Each kind casts its argument to the type it expects, then
 * updates the fragment's adapter, view model or dialogs. Kind 1 starts background work and
 * registers a kind-2 instance of this class to watch its outcome. Kind 4 wires the banner buttons
 * to ThreadFragmentAction. Every path returns Unit.
 */
package app.chat.messages

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.viewModelScope
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import app.diff.FunctionWrapper
import app.documents.DocumentType
import app.support2.DialogButtonClickListener
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.chat.R
import com.branelor.chat.ui.MessageOptionsBottomSheetDialog
import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.chat.ui.models.MessageUI
import com.branelor.chat.ui.models.RecipientUI
import com.branelor.chat.ui.worker.MessageThreadWorker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch
import java.io.File

class MessageCallback(val fragment:MessagesThreadFragment, val kind:Int) : (Any?) -> Any? {

    override operator fun invoke(p: Any?): Any? {
        when (kind) {
            0 -> {
                // For guardian and student users, both branches keep only entries whose role is
                // R.string.STUDENT and need a non-null list. Any other role submits the list
                // unfiltered, null included.
                val recipients= p as List<RecipientUI>?
                val userType=fragment.viewModel.userRepository.currentUser.value.role
                val filteredList = if (userType == "guardian") {
                    recipients!!.filter { it.role == R.string.STUDENT }
                } else if (userType == "student") {
                    recipients!!.filter { it.role == R.string.STUDENT }
                } else {
                    recipients
                }

                fragment.contactsAdapter.submitList(filteredList)
            }
            1 -> {
                val messageId= p as String?
                val workRequest=OneTimeWorkRequest.Builder(MessageThreadWorker::class.java)
                    .setInputData(Data.Builder().putString("message_id", messageId).build())
                    .build()

                // The request is enqueued first, then its status is observed for as long as the
                // fragment's view lifecycle lasts, with a kind-2 callback handling each update.
                fragment.lazyViewRegistry.value.enqueue(workRequest)
                fragment.lazyViewRegistry.value.getWorkInfoByIdLiveData(workRequest.id).observe(fragment.viewLifecycleOwner,FunctionWrapper(25,
                    MessageCallback(fragment, 2))
                )
            }
            2 -> {
                val workInfo= p as WorkInfo
                // Only a failed run triggers a reload; every other state is ignored.
                if (workInfo.state == WorkInfo.State.FAILED) {
                    fragment.viewModel.retryLoading()
                }
            }
            3 -> {
                val list= p as List<Attachment>?
                list?.map {
                    // Images are merged into the live attachment list here, while every other
                    // document type goes through addAttachment.
                    when (DocumentType.fromMimeType(it.mime_type)){
                        DocumentType.IMAGE ->{
                            val newAttachment=fragment.viewModel.attachmentMapper.toAttachmentUI(it)
                            val currentList= arrayListOf<AttachmentUI>()
                            // The current value is re-read for each picked attachment, so images
                            // added earlier in the same batch count toward the limit. For example,
                            // with 9 held and 3 picked, the first is added and the other two each
                            // launch attachmentLimitReached.
                            currentList.addAll(fragment.viewModel.attachmentsListLiveData.value?: emptyList())
                            // At most 10 items are kept; further picks trigger the limit notice
                            if (currentList.size < 10) {
                                // An attachment equal to one already held is skipped, so picking
                                // the same image twice keeps one copy.
                                if (!currentList.contains(newAttachment)){
                                    currentList.add(newAttachment)
                                }
                            } else {
                                fragment.viewModel.viewModelScope.launch {
                                    fragment.viewModel.attachmentLimitReached()
                                }
                            }
                            // The list is written back even when nothing changed, so observers are
                            // notified for every image.
                            fragment.viewModel.attachmentsListLiveData.value = currentList
                        }
                        else -> fragment.viewModel.addAttachment(fragment.viewModel.attachmentMapper.toAttachmentUI(it))
                    }.let{}
                }
            }

            4 -> {
                val context = fragment.requireContext()
                val acceptMethod = ThreadFragmentAction(fragment, 1)
                val rejectMethod = ThreadFragmentAction(fragment, 2)


                val inflater = LayoutInflater.from(context)
                val dialogView: View = inflater.inflate(R.layout.dialog_translations_banner, null, false)
                val dialog = MaterialAlertDialogBuilder(context)
                    .setView(dialogView)
                    .create()
                dialog.show()

                // The dialog is pinned to the top of the screen by changing its window gravity
                // after it is shown.
                val window: Window? = dialog.getWindow()
                val wlp: WindowManager.LayoutParams? = window?.getAttributes()
                wlp?.gravity = Gravity.TOP
                window?.setAttributes(wlp)

                // Decline runs ThreadFragmentAction kind 2, which sends TranslationsDeclined;
                // authorize runs kind 1, which sends TranslationsEnabled.
                dialogView.findViewById<Button>(R.id.decline_access_button)
                    .setOnClickListener(DialogButtonClickListener(rejectMethod, dialog, 0))

                dialogView.findViewById<Button>(R.id.authorize_access_button)
                    .setOnClickListener(DialogButtonClickListener(acceptMethod, dialog, 1))
            }

            5 -> {
                val file= p as File
                fragment.viewModel.typingLiveData.value=file
            }

            6 -> {
                // The nullable flag goes to whichever fragment listens on this result key.
                val newChatCreated= p as Boolean?
                fragment.setFragmentResult(
                    "messages_list_fragment_key",
                    bundleOf("new_chat_created" to newChatCreated)
                )
            }

            7 -> {
                val clickedMessage=p as MessageUI
                val manager = fragment.childFragmentManager
                MessageOptionsBottomSheetDialog().apply {
                    isRoomsFlaggedMessagesEnabled= fragment.viewModel.featureFlags.isRoomsFlaggedMessagesEnabled

                    userId=fragment.viewModel.userRepository.currentUser.value.id

                    message=clickedMessage
                    // Translated messages get only the report option.
                    onlyShowReportButton=clickedMessage.isTranslated
                    // The sender is decided by comparing the creator's user id with the current
                    // user's id.
                    isMessageSentByMe=clickedMessage.createdBy.userId==fragment.viewModel.userRepository.currentUser.value.id
                    optionSelectedListener={
                        fragment.handleBottomSheetAction(it,clickedMessage)
                    }
                }.show(manager,MessageOptionsBottomSheetDialog::class.simpleName)
            }

            else -> {
                // Any kind not matched above treats the argument as a non-null string and stores
                // it as the draft.
                val query= p as String
                fragment.viewModel.draftMessage.value=query
            }
        }
        return Unit
    }
}
