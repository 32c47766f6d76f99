/*
 * Continuation for MainViewModel.waitThenSetCurrentSchool, with a School slot in L$0 for that
 * method. On resume it saves the result, sets label's sign bit and calls the method again, passing
 * only itself.
 */
package app.main.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.schools.model.School;

public final class SourceContinuation extends ContinuationImpl {
    public School L$0;
    public int label;
    public Object result;
    public final MainViewModel viewModel;

    public SourceContinuation(MainViewModel mainViewModel, Continuation continuation) {
        super(continuation);
        this.viewModel = mainViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.waitThenSetCurrentSchool(this);
    }
}
