package app.documents;

public final class PagedContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final androidx.paging.PagingSource repository;

    public PagedContinuation(androidx.paging.PagingSource repository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }

    // Stores the result, marks the call as resumed and re-enters the suspended call.
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Integer.MIN_VALUE sets only the top bit, leaving the lower bits of label as the resume
        // point.
        this.label |= Integer.MIN_VALUE;
        return this.repository.load(null, this);
    }
}
