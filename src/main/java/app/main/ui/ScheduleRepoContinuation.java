/*
 * Continuation for ScheduleRepository.emit that holds the repository it resumes. invokeSuspend
 * saves the incoming result, sets the sign bit of label while keeping its lower bits, and calls
 * emit with a null value and itself.
 */
package app.main.ui;

import app.classwork.ui.ScheduleRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScheduleRepoContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ScheduleRepository repository;

    public ScheduleRepoContinuation(ScheduleRepository scheduleRepository, Continuation continuation) {
        super(continuation);
        this.repository = scheduleRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.emit(null, this);
    }
}
