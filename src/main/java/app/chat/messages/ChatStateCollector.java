package app.chat.messages;

import com.branelor.chat.ui.models.MessageUI;
import results.FailureResult;
import results.FeatureFlag;
import results.SuccessResult;

/**
 * Turns each result for one message into a message event and ends loading.
 */
public final class ChatStateCollector extends jk.i_2 implements rk.n_2 {
    public Object pendingValue;
    public final ChatViewModel viewModel;
    public final MessageUI message;

    /**
     * The parameter order differs from the field order; create keeps it, so swapping the arguments
     * breaks the copy.
     */
    public ChatStateCollector(MessageUI message, hk.d_2 continuation, ChatViewModel viewModel) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.message = message;
    }

    @Override
    public final hk.d_2 create(Object value, hk.d_2 continuation) {
        var collector = new ChatStateCollector(this.message, continuation, this.viewModel);
        collector.pendingValue = value;
        return collector;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((ChatStateCollector) create((FeatureFlag) value, (hk.d_2) continuation)).invokeSuspend(ck.o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        android.support.v4.media.session.b_2.w(result);
        FeatureFlag state = (FeatureFlag) this.pendingValue;
        // A null state is not FailureResult or SuccessResult, so nothing is posted and loading
        // stays as it was.
        boolean isFailure = state instanceof FailureResult;
        ChatViewModel vm = this.viewModel;
        if (isFailure) {
            ((FailureResult) state).getClass();
            // Takes the id from the message captured at construction, not from the result.
            vm.messageEvents.i(new MessageIdArgs(this.message.getId()));
            vm.isLoading.k(false);
        }
        if (state instanceof SuccessResult) {
            SuccessResult success = (SuccessResult) state;
            success.getClass();
            success.getClass();
            success.getClass();
            // Each branch sets loading to false only after posting its event.
            vm.messageEvents.i(ErrorEvent.INSTANCE);
            vm.isLoading.k(false);
        }
        return ck.o_2.a;
    }
}
