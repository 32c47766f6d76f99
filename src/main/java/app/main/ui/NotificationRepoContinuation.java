/*
 * Resumption object for StateCollector.emit. It stores the incoming result, sets label's sign bit,
 * leaving its lower bits unchanged, and re-enters emit with a null value and this continuation.
 */
package app.main.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NotificationRepoContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final StateCollector repository;

    public NotificationRepoContinuation(StateCollector collector, Continuation continuation) {
        super(continuation);
        this.repository = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.emit(null, this);
    }
}
