/*
 * Keeps the state of a suspended GetSchoolBrandingUseCase.execute call: a use case, a nullable
 * Long and two ints. invokeSuspend stores the result, flags label as resuming and re-enters
 * execute with this object.
 */
package app.sync;

import app.branelor.support.GetSchoolBrandingUseCase;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SeekContinuation extends ContinuationImpl {
    public GetSchoolBrandingUseCase L$0;
    public Long L$1;
    public int I$0;
    public int I$1;
    public int label;
    public Object result;
    public final GetSchoolBrandingUseCase this$0;

    public SeekContinuation(GetSchoolBrandingUseCase useCase, Continuation completion) {
        super(completion);
        this.this$0 = useCase;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.execute(null, 0, 0, this);
    }
}
