/*
 * Packs the attachments, start position and download flag into a Bundle and navigates the fragment
 * along a global action to the attachments bottom sheet; the instance itself is the three-argument
 * function.
 */
package app.stream

import android.os.Bundle

import androidx.navigation.fragment.findNavController

import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.rooms.R
import com.branelor.rooms.streams.ui.StreamsFragment

/**
 * Opens the attachments sheet for the given attachments.
 */
class AttachmentsNavigator(private val fragment: StreamsFragment) :
    (List<AttachmentUI>, Int, Boolean) -> Unit {
    override fun invoke(
        attachments: List<AttachmentUI>,
        pos: Int,
        downloadEnabled: Boolean
    ) {
        val bundle = Bundle().apply {
            // putParcelableArray takes an array, so the list is copied into one with toTypedArray.
            putParcelableArray(
                "attachments",
                attachments.toTypedArray()
            )
            putInt("position", pos)
            putBoolean("download_button_enabled", downloadEnabled)
        }

        fragment.findNavController().navigate(
            R.id.action_global_attachmentsBottomSheetDialogFragment,
            bundle
        )
    }
}
