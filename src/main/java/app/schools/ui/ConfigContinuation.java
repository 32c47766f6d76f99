/*
 * Keeps the resume state of a suspended NewsViewModel.load call. invokeSuspend saves the result,
 * sets the sign bit of label to mark a resume, and calls load again with this object.
 */
package app.schools.ui;

import app.classwork.ui.NewsViewModel;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConfigContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final NewsViewModel this$0;

    public ConfigContinuation(NewsViewModel viewModel, Continuation completion) {
        super(completion);
        this.this$0 = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.load(null, this);
    }
}
