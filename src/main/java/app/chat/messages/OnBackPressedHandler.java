package app.chat.messages;

import android.widget.TextView;

import assignment.AssignmentItemBinding;
import com.branelor.chat.ui.MessagesThreadFragment;
import utils.BooleanUtils;

import java.util.Collection;
import java.util.List;

/**
 * A callback for handling back button presses within the message thread.
 *
 * @param binding Binding to the fragment
 * @param fragment The message thread fragment (MessagesThreadFragment)
 */
public final class OnBackPressedHandler extends androidx.activity.OnBackPressedCallback {
    public final AssignmentItemBinding binding;
    public final MessagesThreadFragment fragment;

    /**
     * The handler keeps a reference to both the binding and the fragment.
     */
    public OnBackPressedHandler(AssignmentItemBinding b, MessagesThreadFragment fragment) {
        super(true);
        this.binding = b;
        this.fragment = fragment;
    }

    @Override
    public final void handleOnBackPressed() {
        // if message field has focus, and there are messages, clear focus within message field
        TextView input = (TextView) this.binding.messageInput;

        if (input.hasFocus()) {
            MessagesThreadFragment f = this.fragment;
            // A null or empty message list skips clearing focus, so the back press goes on even
            // while the field has focus.
            List messages = (List) f.getViewModel().getChatMessages().getValue();
            if (BooleanUtils.isTrue(messages != null ? Boolean.valueOf(!((Collection) messages).isEmpty()) : null)) {
                ((TextView) this.binding.messageInput).clearFocus();
                // Returning here consumes the press, so no back press event is posted.
                return;
            }
        }

        // everything else, emit back press event
        this.fragment.getViewModel().getBackPressEvent().setValue(new Object());
    }
}
