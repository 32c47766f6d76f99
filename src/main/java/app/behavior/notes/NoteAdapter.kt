/*
 * Shows notes in a RecyclerView list adapter that diffs updates with one shared callback. Each
 * holder is built by inflating the item layout and looking up every child view by id, failing at
 * once if one is absent, then wrapping them in an EventItemBinding. Binding a note switches
 * between a collapsed row and an expanded reply form based on isExpanded. It also wires clicks
 * that send actions to the view model: title and expand-icon clicks change expansion through
 * NoteClickListener, and send and cancel go through NoteActionLambda and UiActionHandler.
 */
package app.behavior.notes

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.classwork.ui.UiActionHandler
import app.behavior.notes.model.NoteUI
import app.bindings.EventItemBinding
import app.diff.ItemCallbackDiff
import app.forms.details.TextChangeWatcher
import app.ui.LambdaClickListener
import com.branelor.core.ui.customviews.RequiredFieldTextInputEditText
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout

class NoteAdapter(val viewModel: NotesViewModel) :
    ListAdapter<NoteUI, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * Held in the companion so every adapter instance shares one diff callback.
         */
        val DIFF_CALLBACK = ItemCallbackDiff<NoteUI>(14)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val itemView = LayoutInflater.from(parent.context).inflate(
            2131558738,
            parent,
            false,
        )
        val sendMessage =
            ViewBindings.findChildViewById<AppCompatTextView>(
                itemView,
                2131361941,
            )
        if (sendMessage == null) missingView(itemView, 2131361941)
        // Each required child is looked up by id, and the elvis hands a missing one to
        // missingView, which throws, so the values below are non-null.
        val btnCancelMessage =
            ViewBindings.findChildViewById<MaterialButton>(
                itemView,
                2131362050,
            ) ?: missingView(
                itemView,
                2131362050,
            )
        val btnSendMessage =
            ViewBindings.findChildViewById<MaterialButton>(
                itemView,
                2131362052,
            ) ?: missingView(
                itemView,
                2131362052,
            )
        val clTeachersNoteWrapper =
            ViewBindings.findChildViewById<ConstraintLayout>(
                itemView,
                2131362147,
            ) ?: missingView(
                itemView,
                2131362147,
            )
        val etMessageText =
            ViewBindings.findChildViewById<RequiredFieldTextInputEditText>(
                itemView,
                2131362360,
            ) ?: missingView(
                itemView,
                2131362360,
            )
        val ivExpandCollapse =
            ViewBindings.findChildViewById<AppCompatImageView>(
                itemView,
                2131362536,
            ) ?: missingView(
                itemView,
                2131362536,
            )
        val noteMessageSeparator =
            ViewBindings.findChildViewById<View>(
                itemView,
                2131362771,
            )
        if (noteMessageSeparator == null) missingView(
            itemView,
            2131362771,
        )
        val replyGroup =
            ViewBindings.findChildViewById<Group>(
                itemView,
                2131362903,
            ) ?: missingView(
                itemView,
                2131362903,
            )
        val tilMessageWrapper =
            ViewBindings.findChildViewById<TextInputLayout>(
                itemView,
                2131363170,
            ) ?: missingView(
                itemView,
                2131363170,
            )
        val tvCharactersCount =
            ViewBindings.findChildViewById<AppCompatTextView>(
                itemView,
                2131363222,
            ) ?: missingView(
                itemView,
                2131363222,
            )
        val tvSendMessage =
            ViewBindings.findChildViewById<AppCompatTextView>(
                itemView,
                2131363240,
            ) ?: missingView(
                itemView,
                2131363240,
            )
        val tvTitle =
            ViewBindings.findChildViewById<AppCompatTextView>(
                itemView,
                2131363241,
            ) ?: missingView(
                itemView,
                2131363241,
            )
        val tvSubtitle =
            ViewBindings.findChildViewById<AppCompatTextView>(
                itemView,
                2131363242,
            ) ?: missingView(
                itemView,
                2131363242,
            )

        // The root view must be a CardView; any other root fails this cast with
        // ClassCastException.
        val binding = EventItemBinding(
            itemView as CardView,
            btnCancelMessage,
            btnSendMessage,
            clTeachersNoteWrapper,
            etMessageText,
            ivExpandCollapse,
            noteMessageSeparator,
            replyGroup,
            tilMessageWrapper,
            tvCharactersCount,
            tvSendMessage,
            tvTitle,
            tvSubtitle,
        )
        val holder = NoteViewHolder(this, binding)
        // The text watcher is attached once per holder here, not in onBindViewHolder, so rebinding
        // a recycled holder does not stack another listener.
        binding.etMessageText.addTextChangedListener(
            TextChangeWatcher(2, holder)
        )
        return holder
    }

    /**
     * Returns Nothing, so callers can use it after an elvis or a null check. The message carries
     * the resource name of the absent id so the view can be identified.
     */
    private fun missingView(view: View, id: Int): Nothing {
        throw NullPointerException(
            "Missing required view with ID: ${view.resources.getResourceName(id)}"
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates NoteViewHolder.
        val holder = holder as NoteViewHolder
        val note = getItem(position)
        val binding = holder.binding
        binding.tvTitle.text = note.title
        binding.tvSubtitle.text = note.subtitle

        // Only the expand icon is visible when the note is collapsed, and every other toggled view
        // is visible only when it is expanded. For example, isExpanded false shows the icon and
        // hides the message field, counter and buttons.
        val expanded = note.isExpanded
        binding.ivExpandCollapse.visibility =
            if (expanded) View.GONE else View.VISIBLE
        binding.clTeachersNoteWrapper.visibility =
            if (expanded) View.VISIBLE else View.GONE
        binding.noteMessageSeparator.visibility =
            if (expanded) View.VISIBLE else View.GONE
        binding.tvSendMessage.visibility =
            if (expanded) View.VISIBLE else View.GONE
        binding.tvCharactersCount.visibility =
            if (expanded) View.VISIBLE else View.GONE
        binding.tilMessageWrapper.visibility =
            if (expanded) View.VISIBLE else View.GONE
        binding.btnCancelMessage.visibility =
            if (expanded) View.VISIBLE else View.GONE
        binding.btnSendMessage.visibility =
            if (expanded) View.VISIBLE else View.GONE

        val adapter = holder.adapter
        // The reply group needs both the reply-notes flag and the expanded state. With isExpanded
        // true but the flag off, the other expanded views show while this group stays GONE.
        binding.replyGroup.visibility =
            if (adapter.viewModel.flagManager.roomsBehaviorReplyNotes && expanded) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // A bold title marks an expanded note.
        binding.tvTitle.typeface =
            if (expanded) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        // Listeners are set on every bind, replacing the earlier ones, so a recycled holder acts
        // on the note now at its position. A title click collapses the note and an icon click
        // expands it.
        binding.tvTitle.setOnClickListener(
            NoteClickListener(adapter, note, 0)
        )
        binding.ivExpandCollapse.setOnClickListener(
            NoteClickListener(adapter, note, 1)
        )
        // Send builds a ReplyToNote from this note and the current text of etMessageText; cancel
        // passes the adapter and note to UiActionHandler.
        binding.btnSendMessage.setOnClickListener(
            LambdaClickListener(NoteActionLambda(adapter, note, holder, 0))
        )
        binding.btnCancelMessage.setOnClickListener(
            LambdaClickListener(UiActionHandler(11, adapter, note))
        )
    }
}
