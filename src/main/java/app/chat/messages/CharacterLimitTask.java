/*
 * Timer task that enables sending only when a reason is selected and the captured character count
 * lies within the allowed range.
 */
package app.chat.messages;

import java.util.TimerTask;
import chat.ChatViewModel;
import utils.BooleanUtils;

public final class CharacterLimitTask extends TimerTask {
    public final int characterCount;
    public final ChatViewModel viewModel;

    public CharacterLimitTask(ChatViewModel vm, int length) {
        this.viewModel = vm;
        this.characterCount = length;
    }

    @Override
    public final void run() {
        ChatViewModel vm = this.viewModel;
        androidx.lifecycle.MutableLiveData<Boolean> state = vm.getSendEnabled();
        boolean isEnabled = BooleanUtils.isTrue((Boolean) vm.getReasonSelected().getValue());

        // Stays false unless isTrue reports the reason-selected value as true; only then is the
        // count tested, e.g. 4 gives false.
        boolean within = false;
        if (isEnabled) {
            int count = this.characterCount;

            // a message may be sent only with 5 to 5000 characters
            if (5 <= count && count < 5001) {
                within = true;
            }
        }

        // postValue rather than setValue, because a TimerTask runs on the Timer's background
        // thread.
        state.postValue(within);
    }
}
