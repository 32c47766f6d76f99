/*
 * Resumes a suspended PagedSearchSource.load call. Each resume stores the incoming value in result
 * and calls load on the owning source again, passing null and this continuation.
 */
package app.flow;

import app.paging.PagedSearchSource;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowCollectContinuation extends ContinuationImpl {
    public PagedSearchSource sourceState;
    public Object result;
    public int stateBits;
    public final PagedSearchSource owner;

    public FlowCollectContinuation(PagedSearchSource paginatedSearchViewModel, Continuation continuation) {
        super(continuation);
        this.owner = paginatedSearchViewModel;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Sets the top bit of stateBits on every resume, so the int is negative from the first
        // resume on.
        this.stateBits |= 0x80000000;
        PagedSearchSource source = this.owner;
        return source.load(null, this);
    }
}
