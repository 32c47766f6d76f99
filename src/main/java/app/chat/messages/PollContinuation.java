/*
 * Resume point for SuspendCaseRunner.emit: on resume it stores the result, sets the sign bit of
 * label and re-enters emit with this continuation, passing back emit's return value.
 */
package app.chat.messages;

import app.ui.collectors.SuspendCaseRunner;

public final class PollContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final SuspendCaseRunner repository;

    public PollContinuation(SuspendCaseRunner repo, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.repository = repo;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.emit(null, this);
    }
}
