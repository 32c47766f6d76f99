package app.diff

import android.widget.ToggleButton
import app.chat.databinding.ChatItemBinding
import app.paging.AppPagingSource
import sytalix.list.FormsV2ListViewModel

/**
 * Stands in for the first-commit kind-merged lambda of this name
 * (src/main/java/app/diff/SwitchLambda.kt), whose 29 other kinds reach the forms, events, news,
 * notification center, documents, streams, schools, feed and athletics screens and their view
 * models. Kinds 11 and 12 are the stream's (the notification prompt's "allow"; a paging source
 * of the class stream for the view model's factory). Three branches more are here: kind 9 closes a document's options sheet when the storage
 * permission for a download was refused (below Android 11) and hands its document back; kind 19 makes a paging source of the Forms V2 list for the
 * search text of the view model's factory, which keeps it to invalidate on the next search; the last
 * branch turns an audio attachment row's play toggle off when its file ends. It goes when that class
 * comes in.
 */
class SwitchLambda(val kind: Int, val target: Any?) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            9 -> { // DocumentsBottomSheetDialog
                val bottomSheet = target as com.branelor.materials.documents.ui.DocumentsBottomSheetDialog

                val dialog = bottomSheet.dialog
                // The dialog is dismissed first, and the chosen options are then dispatched to the
                // listener.
                dialog?.dismiss()

                bottomSheet.documentClickListener.invoke(
                    documents.DocumentOptionsSelected(bottomSheet.documentOptions)
                )
                Unit
            }

            11 -> { // StreamsFragment: the notification prompt's "allow" asks for the permission
                val streamsFragment = target as com.branelor.rooms.streams.ui.StreamsFragment
                streamsFragment.backPressedCallback.requestPermission(streamsFragment.requireContext())
                Unit
            }
            12 -> { // StreamsViewModel: a paging source of the stream for the factory's class and tab
                val factory = (target as app.stream.StreamsViewModel).streamsDataSourceFactory
                val result = factory.create()
                factory.handle = result
                result
            }
            19 -> { // FormsV2ListViewModel
                val viewModel = target as FormsV2ListViewModel
                val factory = viewModel.formsDataSourceFactory
                val result = AppPagingSource(factory.getActiveFormsV2OnFormsPageUseCase, factory.mapper, factory.query)
                factory.dataSource = result
                result
            }
            else -> { // ChatItemBinding
                val binding = target as ChatItemBinding

                val checkbox =
                    binding.first as ToggleButton
                // The toggle is cleared without any other state being touched.
                checkbox.isChecked = false
                Unit
            }

        }
    }
}
