/*
 * Resume point for ClassworkRepository.fetch: on resume it saves the result, sets label's sign bit
 * and calls fetch again with this continuation, returning what fetch returns.
 */
package app.chat.messages;

import classwork.ClassworkRepository;

public final class SyncContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final ClassworkRepository repository;

    public SyncContinuation(ClassworkRepository repo, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.repository = repo;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.fetch(null, this);
    }
}
