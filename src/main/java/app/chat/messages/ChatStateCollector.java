/*
 * Reacts to one FeatureFlag result for an action on a single message. A FailureResult posts
 * ErrorEvent to messageEvents, a SuccessResult posts MessageIdArgs for the captured message, and
 * each branch then sets isLoading to false. create gives every emission a fresh copy bound to the
 * same message and view model, and invoke runs it straight away.
 */
package app.chat.messages;

import com.branelor.chat.ui.models.MessageUI;
import results.FailureResult;
import results.FeatureFlag;
import results.SuccessResult;

public final class ChatStateCollector extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Set by create to the emitted value, read back as the FeatureFlag.
     */
    public Object pendingValue;
    public final ChatViewModel viewModel;
    public final MessageUI message;

    public ChatStateCollector(MessageUI message, kotlin.coroutines.Continuation continuation, ChatViewModel viewModel) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.message = message;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        var collector = new ChatStateCollector(this.message, continuation, this.viewModel);
        collector.pendingValue = value;
        return collector;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((ChatStateCollector) create((FeatureFlag) value, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, before any state is read.
        kotlin.ResultKt.throwOnFailure(result);
        FeatureFlag state = (FeatureFlag) this.pendingValue;
        // A state that is neither FailureResult nor SuccessResult matches no branch, so nothing is
        // posted and isLoading is left as it was.
        boolean isFailure = state instanceof FailureResult;
        ChatViewModel vm = this.viewModel;
        if (isFailure) {
            ((FailureResult) state).getClass();
            vm.messageEvents.postValue(ErrorEvent.INSTANCE);
            vm.isLoading.setValue(false);
        }
        if (state instanceof SuccessResult) {
            SuccessResult success = (SuccessResult) state;
            success.getClass();
            success.getClass();
            success.getClass();
            // Each branch sets loading to false only after posting its event.
            // Takes the id from the message captured at construction, not from the result.
            vm.messageEvents.postValue(new MessageIdArgs(this.message.getId()));
            vm.isLoading.setValue(false);
        }
        return kotlin.Unit.INSTANCE;
    }
}
