/*
 * Continuation for a suspended PagedSearchSource.load call. It keeps its owner, saves each resumed
 * value in result and re-enters load on that owner with null and itself.
 */
package app.flow;

import app.paging.PagedSearchSource;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowEmitContinuation extends ContinuationImpl {
    public PagedSearchSource sourceState;
    public Object result;
    public int stateBits;
    public final PagedSearchSource owner;

    public FlowEmitContinuation(PagedSearchSource paginatedSearchViewModel, Continuation continuation) {
        super(continuation);
        this.owner = paginatedSearchViewModel;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // The top bit of stateBits is set on each resume, which makes the int negative from then
        // on.
        this.stateBits |= 0x80000000;
        PagedSearchSource source = this.owner;
        return source.load(null, this);
    }
}
