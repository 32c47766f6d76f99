/*
 * Keeps the state of a suspended FrameRepository.query call, holding a list, a long and an int
 * across resumes. invokeSuspend stores the result and re-invokes query on the captured repository.
 */
package app.pipeline;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class QueryContinuation extends ContinuationImpl {
    public FrameRepository L$0;
    public List L$1;
    public long J$0;
    public int I$0;
    public int label;
    public Object result;
    public final FrameRepository this$0;

    public QueryContinuation(FrameRepository frameRepository, Continuation completion) {
        super(completion);
        this.this$0 = frameRepository;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit on label tells the re-entered query that it is resuming.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.query(0L, this);
    }
}
