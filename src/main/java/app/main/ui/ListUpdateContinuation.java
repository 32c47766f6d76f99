/*
 * State object for MainViewModel.groupClassesBySchool, with a List slot and an ArrayList slot for
 * that method. On resume it keeps the result, sets the sign bit of label and calls
 * groupClassesBySchool again with a null list argument and itself.
 */
package app.main.ui;

import java.util.ArrayList;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ListUpdateContinuation extends ContinuationImpl {
    public List L$0;
    public ArrayList L$1;
    public int label;
    public Object result;
    public final MainViewModel viewModel;

    public ListUpdateContinuation(MainViewModel mainViewModel, Continuation continuation) {
        super(continuation);
        this.viewModel = mainViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.groupClassesBySchool(null, this);
    }
}
