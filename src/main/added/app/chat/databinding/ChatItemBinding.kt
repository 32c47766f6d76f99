package app.chat.databinding

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * One binding shape for every layout of a root and seven required children; [kind] says which
 * layout it holds, and the named views below pick their slot by it:
 * - [KIND_FORMS] (0): the forms screen (app bar, back button, bottom bar, form container and the
 *   three success texts),
 * - [KIND_AUDIO] (8): an audio attachment row (toggle, seek bar, options, card, container,
 *   flag icon, timestamp),
 * - [KIND_FILE] (9): a file attachment row (options, card, container, file icon, flag icon,
 *   timestamp, file name),
 * - [KIND_TEXT_ANSWER] (11): a text question (answer field, its input layout, error, optional
 *   marker, question, description and title texts).
 */
class ChatItemBinding(
    private val rootView: View,
    @JvmField val first: View,
    @JvmField val second: View,
    @JvmField val third: View,
    @JvmField val fourth: View,
    @JvmField val fifth: View,
    @JvmField val sixth: View,
    @JvmField val seventh: View,
    @JvmField val kind: Int,
) : ViewBinding {

    override fun getRoot(): View = rootView

    /** The answer field of a text question. */
    @JvmField
    val messageInput: View = first

    /** The forms screen's app bar. */
    val appBar: View get() = first

    /** The forms screen's back button. */
    val btnBack: View get() = second

    /** The forms screen's bottom bar. */
    val clBottomBar: View get() = third

    /** The container that holds the form itself. */
    val clParent: View get() = fourth

    /** The forms screen's title text. */
    val title: View get() = seventh

    /** The forms screen's submission status button and the overlay over its form. */
    val statusButton: View? get() = rootView.findViewById(com.branelor.app.R.id.status_button)
    val statusOverlay: View? get() = rootView.findViewById(com.branelor.app.R.id.status_overlay)

    /** The toggle button on an audio row, the card on a file row. */
    val cardView: View get() = if (kind == KIND_AUDIO) first else second

    /** The seek bar on an audio row, the clickable container on a file row. */
    val audioSeekBar: View get() = if (kind == KIND_AUDIO) second else third

    /** The row's options button. */
    val optionsButton: View get() = if (kind == KIND_AUDIO) third else first

    /** The card on an audio row, the file type icon on a file row. */
    val mediaCard: View get() = fourth

    /** The clickable container on an audio row, the file name on a file row. */
    val contentView: View get() = if (kind == KIND_AUDIO) fifth else seventh

    /** The icon shown on flagged messages. */
    val ivFlaggedIcon: View get() = if (kind == KIND_AUDIO) sixth else fifth

    /** The row's timestamp. */
    val timestamp: View get() = if (kind == KIND_AUDIO) seventh else sixth

    /** The row's options button and root, as the rows' tap handler names them. */
    val bOptions: View get() = optionsButton
    val rootLayout: View get() = rootView

    companion object {
        const val KIND_FORMS = 0
        const val KIND_AUDIO = 8
        const val KIND_FILE = 9
        const val KIND_TEXT_ANSWER = 11
    }
}
