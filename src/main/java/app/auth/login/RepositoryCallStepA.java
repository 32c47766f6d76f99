/*
 * Continuation for a suspended call to repository.e: invokeSuspend stores the resume value in
 * result, sets the sign bit of label and re-enters e with a null first argument and itself.
 */
package app.auth.login;

import app.classwork.ui.NewsViewModel;

public final class RepositoryCallStepA extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;

    public final NewsViewModel repository;

    public RepositoryCallStepA(NewsViewModel repository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the continuation as resumed before re-entering the suspend call.
        this.label |= Integer.MIN_VALUE;
        return this.repository.e(null, this);
    }
}
