/*
 * Reacts to one FeatureFlag result for a thread-level action. Failure posts ErrorEvent to
 * threadEvents, success posts MessageIdArgs built from the captured threadId, and each branch then
 * sets isLoading to false. create binds a fresh copy to the same view model and thread id per
 * emission, and invoke runs it immediately.
 */
package app.chat.messages;

import chat.ChatViewModel;
import results.FailureResult;
import results.FeatureFlag;
import results.SuccessResult;

public final class ThreadErrorCollector extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Set by create to the emitted value, read as the FeatureFlag.
     */
    public Object pendingValue;
    public final ChatViewModel viewModel;
    public final String threadId;

    public ThreadErrorCollector(ChatViewModel viewModel, String threadId, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.threadId = threadId;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        var collector = new ThreadErrorCollector(this.viewModel, this.threadId, continuation);
        collector.pendingValue = value;
        return collector;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((ThreadErrorCollector) create((FeatureFlag) value, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failed resume result before the state is examined.
        kotlin.ResultKt.throwOnFailure(result);
        FeatureFlag state = (FeatureFlag) this.pendingValue;
        // Any other FeatureFlag subtype matches neither branch, so no event is posted and
        // isLoading is not touched.
        boolean isFailure = state instanceof FailureResult;
        ChatViewModel vm = this.viewModel;
        if (isFailure) {
            ((FailureResult) state).getClass();
            vm.threadEvents.postValue(ErrorEvent.INSTANCE);
            vm.isLoading.setValue(false);
        }
        if (state instanceof SuccessResult) {
            SuccessResult success = (SuccessResult) state;
            success.getClass();
            success.getClass();
            success.getClass();
            // The id sent is the threadId captured at construction, not anything taken from the
            // result.
            vm.threadEvents.postValue(new MessageIdArgs(this.threadId));
            vm.isLoading.setValue(false);
        }
        return kotlin.Unit.INSTANCE;
    }
}
