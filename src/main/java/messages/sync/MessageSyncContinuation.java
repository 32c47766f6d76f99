/*
 * Continuation that MessageFlowCollector.collect resumes through. It holds that collector, the
 * resume value and a label. Re-entry passes null as the collected item and this object as the
 * continuation.
 */
package messages.sync;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MessageSyncContinuation extends ContinuationImpl {
    public Object result;
    /**
     * After resumption the sign bit is set, which makes the label negative; for example 1 becomes
     * Integer.MIN_VALUE + 1.
     */
    public int label;
    public final MessageFlowCollector owner;

    public MessageSyncContinuation(MessageFlowCollector collectorWrapper, Continuation continuation){
        super(continuation);
        this.owner=collectorWrapper;
    }

    // Stores the result, flags the resumption and re-enters the suspend function
    @Override
    public final Object invokeSuspend(Object obj){
        this.result=obj;
        this.label|= Integer.MIN_VALUE;
        return this.owner.collect(null, this);
    }

}
