/*
 * Routes one callback type to five behaviours picked by the integer selector, and each branch
 * casts its argument to the type it expects. Selector 0 checks a picked file's type and size, then
 * sends it on the IO dispatcher. Selector 1 adds recipient chips. Selector 2 reacts to a string
 * resource id. Selector 3 handles flag-removal results. Any other value applies a thread view
 * state to the layout. Every branch works through the owner fragment and the given binding, and
 * calls such as requireContext and getString need that fragment to be attached.
 */
package app.chat.messages

import android.net.Uri
import android.view.View
import android.webkit.MimeTypeMap
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import assignment.AssignmentItemBinding
import app.documents.DocumentType
import events.EventObserver
import app.extensions.isErrorResId
import helpers.isNotNullOrBlank
import extensions.orZero
import app.media.showSnackbar
import app.media.showSnackbarMessage
import extensions.isTrue
import com.branelor.chat.R
import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.chat.ui.models.FlagDetailsUI
import com.branelor.chat.ui.models.RecipientUI
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.chip.Chip
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class ThreadCallback(
	val binding: AssignmentItemBinding,
	val owner: MessagesThreadFragment,
	val selector: Int,
) : (Any?) -> Unit {

	/**
	 * Takes the same three values with owner and binding swapped, and passes them to the primary
	 * constructor.
	 */
	constructor(owner: MessagesThreadFragment, binding: AssignmentItemBinding, selector: Int) :
		this(binding, owner, selector)

	override fun invoke(p0: Any?) {when (selector) {
		0 -> {
			// A null file does nothing, while an argument that is not a File throws
			// ClassCastException.
			val file = p0 as File?
			if (file != null) {
				val uri = Uri.fromFile(file)
				val mimeType = owner.requireContext().contentResolver.getType(uri)
				// The extension comes from the resolver's MIME type when that resolves, and
				// otherwise from the end of the URI string, so a path ending in ".pdf" yields
				// "pdf".
				val url = mimeType?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
					?: MimeTypeMap.getFileExtensionFromUrl(uri.toString())
				// An unsupported type shows an error snackbar and returns before the file is
				// opened.
				if (!DocumentType.isSupported(url)) {
					binding.root.showSnackbar(
						R.string.message_type_not_supported,
						true
					)
					return
				}
				val descriptor = owner.requireContext().contentResolver.openAssetFileDescriptor(uri, "r")
				// If no descriptor opens, the length goes through orZero before the inclusive
				// comparison, so a file of exactly 200,000,000 bytes still passes.
				val fitsSizeLimit = descriptor?.length.orZero() <= 200_000_000L
				// The descriptor is closed before sending, so it stays open only for the size
				// check.
				descriptor?.close()
				if (fitsSizeLimit) {
					// The send runs on the fragment's lifecycleScope, so destroying the fragment
					// cancels it.
					owner.lifecycleScope.launch(Dispatchers.IO) {
						owner.sendAttachment(uri)
					}
				} else {
					binding.root.showSnackbar(
						R.string.app_error_file_size_too_large,
						true
					)
				}
			}
		}

		1 -> {
			val recipients = p0 as List<RecipientUI>?
			if (recipients != null) {
				for (recipient in recipients) {
					// Chips are tagged with the user id, so a repeated list adds no duplicates;
					// chips for recipients missing from the list are not removed here.
					val chipExists = binding.chipGroupRecipients.children.any { child ->
						child.tag == recipient.userId
					}
					if (!chipExists) {
						// The chip is inflated against the owner's chip group only for layout
						// params (attach is false), then added to this binding's group.
						val chip = owner.layoutInflater.inflate(
							R.layout.chip_filter,
							owner.binding?.chipGroupRecipients,
							false
						) as Chip
						chip.tag = recipient.userId
						chip.text = recipient.fullName
						chip.isClickable = false
						chip.isCheckable = false
						chip.setOnCloseIconClickListener {
							owner.removeRecipient(recipient, chip)
						}
						binding.chipGroupRecipients.addView(chip)
					}
				}

				// An empty list restores the default search text, and any other list clears it.
				binding.googleMaterialTextInputLayout.text =
					if (recipients.isEmpty()) owner.getString(R.string.app_recipient_search_default) else ""
			}
		}

		2 -> {
			// This is a non-null cast, so a null argument throws.
			val resId = p0 as Int
			// Delete success shows a message and leaves the screen, other error ids only show a
			// message, and all remaining ids are ignored.
			if (resId == R.string.app_sender_center_thread_delete_success) {
				binding.root.showSnackbarMessage(owner.getString(resId), true)
				owner.findNavController().popBackStack()
			} else if (resId.isErrorResId()) {
				binding.root.showSnackbarMessage(owner.getString(resId), true)
			}
		}

		3 -> {
			val event = p0 as ThreadEvent?
			owner.viewModel.eventChannel.trySend(EmptyEvent)
			when (event) {
				is DeleteMessageFlag -> {
					val messageId = event.messageId
					val messageAdapter = owner.messagesThreadAdapter

					// Clear the flag of the matching message in the adapter
					messageAdapter.snapshot().indexOfFirst { it?.id == messageId }.takeIf { it >= 0 }?.let { index ->
						val item = messageAdapter.peek(index)
						// The peeked item is checked against the id again, because the adapter
						// data may change after the snapshot is taken.
						if (item != null && item.id == messageId) {
							// The unflagged copy travels only as the change payload; the adapter's
							// stored item stays as it was.
							messageAdapter.notifyItemChanged(
								index,
								item.copy(isFlagged = false, flagDetails = FlagDetailsUI())
							)
						}
					}

					binding.root.showSnackbarMessage(owner.getString(R.string.app_sender_center_success_message_flagged), false)
				}

				ErrorEvent -> binding.root.showSnackbarMessage(owner.getString(R.string.app_sender_center_error_message_flagged), true)
				else -> Unit
			}
		}

		else -> {
			// A null state, or any state not listed, falls to the last branch, which hides the
			// thread views.
			when (p0 as ThreadViewState?) {
				ThreadViewState.INITIALIZED -> {
					owner.viewLifecycleOwner.lifecycleScope.launch {
						owner.observeMessages()
					}

					binding.rvMessages.visibility = View.VISIBLE
					binding.searchViewContacts.visibility = View.GONE
					binding.rvRecipient.visibility = View.GONE
					binding.containerForm.visibility = View.VISIBLE
					binding.recipientBar.visibility = View.GONE

					if (owner.isNotificationCenter) {
						owner.binding?.apply {
							goBack.setOnClickListener { owner.findNavController().popBackStack() }
							val thread = owner.threadArgs.thread
							if (thread != null) {
								txtType.text = "${thread.className} | ${thread.wards}"
								val threadState = owner.viewModel.threadState.value
								// Attribution shows only when translateMessages is true, and a
								// null state hides it.
								tvNcGoogleAttribution.visibility = when (threadState?.translateMessages.isTrue()) {
									true -> View.VISIBLE
									else -> View.GONE
								}

								val threadState2 = owner.viewModel.threadState.value
								ivNcGoogleAttribution.visibility = when (threadState2?.translateMessages.isTrue()) {
									true -> View.VISIBLE
									else -> View.GONE
								}
								val recipients = thread.participants
								val recipientsNameList = recipients.map { it.name }
								// At most four names, followed by "+N" for the remaining participants
								val hiddenCount = recipientsNameList.size - 4
								// With six participants, hiddenCount is 2, so four names are
								// followed by ", +2"; with four or fewer, the limit is never
								// passed and no suffix appears.
								val moreText = "+$hiddenCount".takeIf { hiddenCount > 0 }
								val textv = recipientsNameList.joinToString(
									limit = 4,
									truncated = moreText ?: ""
								) { it.trim() }
								recipients3.text = textv
								tvNcGroupIndicator.visibility = if (thread.isGroupChat()) View.VISIBLE else View.GONE

								detailsCl.setOnClickListener {
									owner.showThreadDetails(thread)
								}
							}
						}
					} else {
						owner.binding?.apply {
							headerTitle.run {
								// A null or blank title falls back to threadName.
								text = owner.viewModel.threadState.value?.title.takeIf { it.isNotNullOrBlank() }
									?: owner.viewModel.threadState.value?.threadName()
								visibility = View.VISIBLE
							}

							translationAttribution.visibility = when (owner.viewModel.threadState.value?.translateMessages.isTrue()) {
								true -> View.VISIBLE
								else -> View.GONE
							}

							ivGoogleAttribution.visibility = when (owner.viewModel.threadState.value?.translateMessages.isTrue()) {
								true -> View.VISIBLE
								else -> View.GONE
							}

							// The menu is inflated only when none is visible, so repeated
							// INITIALIZED states don't add duplicates; the last branch clears it,
							// which allows inflating again.
							if (!topAppBar.menu.hasVisibleItems()) {
								topAppBar.inflateMenu(R.menu.menu_delete_message_thread)
								topAppBar.menu.findItem(R.id.bellAllMembers).setOnMenuItemClickListener {
									owner.confirmDeleteThread()
									true
								}
							}
						}
					}

					// Thread events are handled by MessageCallback with selector 4 and observed
					// for the lifetime of the view.
					owner.viewModel.threadEvents.observe(owner.viewLifecycleOwner, EventObserver(MessageCallback(owner, 4)))
				}

				ThreadViewState.NEW_THREAD -> {
					binding.searchViewContacts.visibility = View.VISIBLE
					binding.rvRecipient.visibility = View.VISIBLE
					binding.rvMessages.visibility = View.GONE
					binding.containerForm.visibility = View.VISIBLE
					binding.recipientBar.visibility = View.VISIBLE
					binding.headerTitle.visibility = View.VISIBLE
				}
				ThreadViewState.NEW_THREAD_SEARCH -> {
					if (owner.isNotificationCenter) {
						((owner.parentFragment as NavHostFragment?)?.parentFragment as BottomSheetDialogFragment?)?.dismiss()
						owner.sharedViewModel.resetThreadFilters(true)
					}
				}
				else -> {
					binding.searchViewContacts.visibility = View.GONE
					binding.rvMessages.visibility = View.GONE
					binding.recipientBar.visibility = View.GONE
					binding.topAppBar.menu.clear()
					binding.headerTitle.visibility = View.GONE
					binding.rvRecipient.visibility = View.GONE
				}
			}
		}
	}}
}
