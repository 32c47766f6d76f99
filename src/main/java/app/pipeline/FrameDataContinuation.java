/*
 * Keeps the state of a suspended FrameProcessor.process call, holding a processor and a renderer
 * between resumes. invokeSuspend stores the resumed result and re-enters process with this object.
 */
package app.pipeline;

import v4.FrameRenderer;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FrameDataContinuation extends ContinuationImpl {
    public FrameProcessor L$0;
    public FrameRenderer L$1;
    public int label;
    public Object result;
    public final FrameProcessor this$0;

    public FrameDataContinuation(FrameProcessor frameProcessor, Continuation completion) {
        super(completion);
        this.this$0 = frameProcessor;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit of label lets the re-entered call see that it is resuming through
        // this object.
        this.label |= Integer.MIN_VALUE;
        return FrameProcessor.process(this.this$0, null, this);
    }
}
