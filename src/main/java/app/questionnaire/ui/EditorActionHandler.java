/*
 * One editor-action listener shared by six kinds of input, chosen by kind. Kinds 0 to 2 clear the
 * sendEditText of an info, file-size or placeholder holder, 3 clears a SearchView, 4 clears the
 * phone input of a PhoneViewHolder, and any other kind clears the messageInput of a
 * ChatItemBinding. target is cast by kind, so kind and target type must match or the first action
 * throws ClassCastException. The return value tells TextView whether the action was consumed.
 */
package app.questionnaire.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.textfield.TextInputEditText;

import app.chat.databinding.ChatItemBinding;

import questionnaire.ui.PhoneViewHolder;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final int kind;
    public final Object target;

    public EditorActionHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Starts false in each branch, so an unmatched action is left to the default editor
        // handling.
        boolean clearFocus;
        switch (kind) {
            case 0:
                clearFocus = false;
                InfoBannerViewHolder infoHolder = (InfoBannerViewHolder) this.target;
                // Either actionId 6 or a key event with key code 4 and action 1 clears focus and
                // counts as handled.
                if (actionId == 6) {
                    infoHolder.getBinding().sendEditText.clearFocus();
                    clearFocus = true;
                } else if (event != null && event.getKeyCode() == 4 && event.getAction() == 1) {
                    infoHolder.getBinding().sendEditText.clearFocus();
                    clearFocus = true;
                }

                // Example: kind 0 with actionId 5 and a null event matches neither branch, so
                // focus stays and false is returned.
                break;
            case 1:
                clearFocus = false;
                FileSizeHolder fileSizeHolder = (FileSizeHolder) this.target;
                if (actionId == 6) {
                    fileSizeHolder.binding.sendEditText.clearFocus();
                    clearFocus = true;
                } else if (event != null && event.getKeyCode() == 4 && event.getAction() == 1) {
                    fileSizeHolder.binding.sendEditText.clearFocus();
                    clearFocus = true;
                }

                break;
            case 2:
                clearFocus = false;
                PlaceholderViewHolder placeholderHolder = (PlaceholderViewHolder) this.target;
                if (actionId == 6) {
                    placeholderHolder.getBinding().sendEditText.clearFocus();
                    clearFocus = true;
                } else if (event != null && event.getKeyCode() == 4 && event.getAction() == 1) {
                    placeholderHolder.getBinding().sendEditText.clearFocus();
                    clearFocus = true;
                }

                break;
            case 3:
                ((SearchView) this.target).clearFocus();
                clearFocus = true;
                break;
            case 4:
                clearFocus = false;
                PhoneViewHolder phoneHolder = (PhoneViewHolder) this.target;
                if (actionId == 6) {
                    // phoneInput is cast to TextInputEditText, so the binding must hold that type
                    // here.
                    TextInputEditText sendquestEditText = (TextInputEditText) phoneHolder.binding.phoneInput;
                    sendquestEditText.clearFocus();
                    clearFocus = true;
                } else if (event != null && event.getKeyCode() == 4 && event.getAction() == 1) {
                    TextInputEditText sendquestEditText = (TextInputEditText) phoneHolder.binding.phoneInput;
                    sendquestEditText.clearFocus();
                    clearFocus = true;
                }

                break;
            // Covers every kind above 4 and any negative kind, all treated as a chat item binding.
            default:
                clearFocus = false;
                ChatItemBinding binding = (ChatItemBinding) this.target;
                if (actionId == 6) {
                    // messageInput must be a TextInputEditText, or this cast throws on the first
                    // matching action.
                    TextInputEditText sendquestEditText = (TextInputEditText) binding.messageInput;
                    sendquestEditText.clearFocus();
                    clearFocus = true;
                } else if (event != null && event.getKeyCode() == 4 && event.getAction() == 1) {
                    TextInputEditText sendquestEditText = (TextInputEditText) binding.messageInput;
                    sendquestEditText.clearFocus();
                    clearFocus = true;
                }

                break;
        }
        // true stops further handling of this action by the TextView, such as its default handling
        // for this action.
        return clearFocus;
    }
}
