/*
 * Keeps only the label and the result for a suspended FrameRepository.retry call, and re-invokes
 * retry with this object when resumed.
 */
package app.pipeline;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetryContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final FrameRepository this$0;

    public RetryContinuation(FrameRepository frameRepository, Continuation completion) {
        super(completion);
        this.this$0 = frameRepository;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.retry(0L, this);
    }
}
