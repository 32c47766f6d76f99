/*
 * Continuation that carries AssignmentMessageThreadWorker.doWork across suspensions by keeping the
 * worker, the resume value and a label. On resumption doWork is handed this object, which holds
 * both the stored result and the updated label.
 */
package messages.sync;

import com.branelor.submit.assignment.worker.AssignmentMessageThreadWorker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MessageThreadWorkerContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AssignmentMessageThreadWorker worker;

    public MessageThreadWorkerContinuation( AssignmentMessageThreadWorker assignmentMessageThreadWorker, Continuation continuation){
        super(continuation);
        this.worker =assignmentMessageThreadWorker;
    }

    // Stores the result, flags the resumption and re-enters doWork
    @Override
    public final Object invokeSuspend(Object obj){
        this.result =obj;
        // After this OR the label is negative: for example 1 becomes Integer.MIN_VALUE + 1, which
        // is -2147483647.
        this.label|= Integer.MIN_VALUE;
        return this.worker.doWork(this);
    }

}
