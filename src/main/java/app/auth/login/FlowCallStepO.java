/*
 * Resumes a suspended SwitchingEmitter.emit call: invokeSuspend records the resume value in
 * result, sets the sign bit of label and calls emit again with null and itself.
 */
package app.auth.login;

public final class FlowCallStepO extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;

    public final SwitchingEmitter flow;

    public FlowCallStepO(SwitchingEmitter flow, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the continuation as resumed before re-entering the suspend call.
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
