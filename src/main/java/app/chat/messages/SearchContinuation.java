/*
 * Resume point for SearchRepository.search: invokeSuspend saves the resumed result, sets label's
 * sign bit and calls search again with a null first argument and this continuation, returning its
 * value.
 */
package app.chat.messages;

import results.FailureResult;
import search.SearchRepository;

public final class SearchContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public FailureResult state;
    public Object result;
    public int label;
    public final SearchRepository repository;

    public SearchContinuation(SearchRepository repo, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.repository = repo;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.search(null, this);
    }
}
