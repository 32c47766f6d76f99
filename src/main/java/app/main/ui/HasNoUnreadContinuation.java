/*
 * Continuation for MainViewModel.hasNoUnread. invokeSuspend records the resumed result, sets the
 * sign bit of label without touching its other bits, and calls hasNoUnread again with this object.
 */
package app.main.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HasNoUnreadContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final MainViewModel viewModel;

    public HasNoUnreadContinuation(MainViewModel mainViewModel, Continuation continuation) {
        super(continuation);
        this.viewModel = mainViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.hasNoUnread(this);
    }
}
