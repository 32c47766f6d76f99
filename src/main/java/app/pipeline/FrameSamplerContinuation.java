/*
 * Keeps the state of a suspended FrameRepository.sample call: a repository, a sample source, an
 * iterable, a long and an int. invokeSuspend records the result and calls sample again with this
 * object.
 */
package app.pipeline;

import sampling.SampleSource;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FrameSamplerContinuation extends ContinuationImpl {
    public FrameRepository L$0;
    public SampleSource L$1;
    public Iterable L$2;
    public long J$0;
    public int I$0;
    public int label;
    public Object result;
    public final FrameRepository this$0;

    public FrameSamplerContinuation(FrameRepository frameRepository, Continuation completion) {
        super(completion);
        this.this$0 = frameRepository;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit marks label as a resume, which keeps it apart from a fresh call's label.
        this.label |= Integer.MIN_VALUE;
        return FrameRepository.sample(this.this$0, null, this);
    }
}
