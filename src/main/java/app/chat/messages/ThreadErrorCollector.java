package app.chat.messages;

import results.FailureResult;
import results.FeatureFlag;
import results.SuccessResult;

/**
 * Turns each thread result into a thread event and ends loading.
 */
public final class ThreadErrorCollector extends jk.i_2 implements rk.n_2 {
    public Object pendingValue;
    public final ChatViewModel viewModel;
    public final String threadId;

    public ThreadErrorCollector(ChatViewModel viewModel, String threadId, hk.d_2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.threadId = threadId;
    }

    @Override
    public final hk.d_2 create(Object value, hk.d_2 continuation) {
        // The copy keeps the same view model and thread id, so every emission reports against one
        // thread.
        var collector = new ThreadErrorCollector(this.viewModel, this.threadId, continuation);
        collector.pendingValue = value;
        return collector;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((ThreadErrorCollector) create((FeatureFlag) value, (hk.d_2) continuation)).invokeSuspend(ck.o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        android.support.v4.media.session.b_2.w(result);
        FeatureFlag state = (FeatureFlag) this.pendingValue;
        // The two type checks run independently; a null or any other type leaves both events and
        // loading unchanged.
        boolean isFailure = state instanceof FailureResult;
        ChatViewModel vm = this.viewModel;
        if (isFailure) {
            ((FailureResult) state).getClass();
            vm.threadEvents.i(new MessageIdArgs(this.threadId));
            // Each branch sets loading to false only after posting its event.
            vm.isLoading.k(false);
        }
        if (state instanceof SuccessResult) {
            SuccessResult success = (SuccessResult) state;
            success.getClass();
            success.getClass();
            success.getClass();
            // ErrorEvent is a single shared instance, so repeated emissions post the same object.
            vm.threadEvents.i(ErrorEvent.INSTANCE);
            vm.isLoading.k(false);
        }
        return ck.o_2.a;
    }
}
