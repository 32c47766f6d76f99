/*
 * Routes two-argument callbacks from several screens through one class, where kind picks the
 * branch and decides how fragment and both arguments are cast. Branches navigate to the attachment
 * pager or a web view, submit a verified email, show snackbars, refresh a message list, or
 * dispatch image and gallery events. A kind paired with the wrong object or argument types fails
 * with a ClassCastException at the cast. The classwork adapter calls it with an attachment list
 * and an index, the shape kind 0 expects.
 */
package app.classwork.ui

import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.viewModelScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.chat.ui.MessagesListFragment
import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.classwork.R
import com.branelor.classwork.ui.ClassworkListFragment
import com.branelor.media.sytalix.details.FormV2DetailsFragment
import app.media.showSnackbar
import formsscreen.FormsBinding
import gallery.GalleryAdapter
import gallery.OpenGalleryEvent
import kotlinx.coroutines.launch
import media.ClassworkAdapterHolder
import media.ShowImagesEvent
import kotlin.jvm.functions.Function2

class ClassworkFragmentCallbacks(
    val kind: Int,
    val fragment: Any,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        // Any kind other than 0 to 6, negatives included, falls to the gallery branch.
        when (kind) {
            0 -> {
                val listFragment = fragment as ClassworkListFragment
                @Suppress("UNCHECKED_CAST")
                val attachments = p1 as List<AttachmentUI>
                val pos = p2 as Int
                listFragment.findNavController().navigate(
                    R.id.action_classwork_to_attachment_view_pager,
                    Bundle().apply {
                        // The list is copied into an array so it can be stored as a parcelable
                        // array; the pager opens at pos with downloads enabled.
                        putParcelableArray(
                            "attachments",
                            attachments.toTypedArray()
                        )
                        putInt("position", pos)
                        putBoolean("download_button_enabled", true)
                    },
                    null,
                    null
                )
            }
            1 -> {
                val detailsFragment = fragment as FormV2DetailsFragment
                // Only checks the request key's type; its value is unused.
                p1 as String
                val data = p2 as Bundle
                val isValidated = data.getBoolean("otp_validated")
                val otpEmail = data.getString("otp_email") ?: ""
                if (isValidated) {
                    val viewModel = detailsFragment.viewModel
                    // launch returns at once, so reset below runs without waiting for the email
                    // submission to finish.
                    viewModel.viewModelScope.launch {
                        viewModel.submitVerifiedEmail(otpEmail)
                    }
                    detailsFragment.viewModel.reset()
                }
            }
            2 -> {
                val binding = fragment as FormsBinding
                val requestKey = p1 as String
                val bundle = p2 as Bundle
                // Other request keys are ignored, and a missing message shows an empty snackbar.
                if (requestKey == "formResult") {
                    showSnackbar(
                        binding.root,
                        bundle.getString("formMessage") ?: "",
                        false,
                        14
                    )
                }
            }
            3 -> {
                val listFragment = fragment as MessagesListFragment
                p1 as String
                val bundle = p2 as Bundle
                // Stored on the fragment before refreshing; a missing flag counts as false, so no
                // refresh happens.
                listFragment.hasPendingScroll = bundle.getBoolean("new_chat_created", false)
                if (listFragment.hasPendingScroll) {
                    listFragment.adapter.refresh()
                }
            }
            4 -> {
                val threadFragment = fragment as MessagesThreadFragment
                val message = p1 as String
                val res = p2 as Boolean
                // Nothing is shown when binding is null.
                threadFragment.binding?.root?.let { showSnackbar(it, message, res, 12) }
            }
            5 -> {
                val holder = fragment as ClassworkAdapterHolder
                @Suppress("UNCHECKED_CAST")
                val images = p1 as Array<String>
                val pos = p2 as Int
                holder.sharingStarted.dispatch(ShowImagesEvent(pos, images))
            }
            6 -> {
                val view = fragment as ComposeView
                val url = p1 as String
                val text = p2 as String
                // Navigates with the Compose view's own controller, passing p2 as the page title.
                view.findNavController().navigate(
                    R.id.action_global_WebViewFragment,
                    Bundle().apply {
                        putString("title", text)
                        putString("url", url)
                    },
                    null,
                    null
                )
            }
            else -> {
                val gallery = fragment as GalleryAdapter
                @Suppress("UNCHECKED_CAST")
                val images = p1 as Array<String>
                val pos = p2 as Int
                gallery.sharingStarted.dispatch(OpenGalleryEvent(pos, images))
            }
        }
    }
}
