/*
 * Keeps the suspended state of MainViewModel.updateSubscriptions, with fields L$0 to L$3 holding a
 * view model, two objects and an iterator for that method. On resume it stores the result, sets
 * label's sign bit and calls updateSubscriptions again with null, null, false and this object.
 */
package app.main.ui;

import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CollectionUpdateContinuation extends ContinuationImpl {
    public MainViewModel L$0;
    public Object L$1;
    public Object L$2;
    public Iterator L$3;
    public int label;
    public Object result;
    public final MainViewModel viewModel;

    public CollectionUpdateContinuation(MainViewModel mainViewModel, Continuation continuation) {
        super(continuation);
        this.viewModel = mainViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.updateSubscriptions(null, null, false, this);
    }
}
