/*
 * Coroutine body run for each FeatureFlag value; it tests the value against FailureResult and
 * SuccessResult and returns Unit, holding no captured fields and calling no other objects.
 */
package app.chat.messages;

import results.FailureResult;
import results.FeatureFlag;
import results.SuccessResult;

public final class ThreadStateCollector3 extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Set by create to the emitted value.
     */
    public Object pendingValue;

    public ThreadStateCollector3(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // The copy is always built with arity 2, regardless of the constructor's argument,
        // matching invoke's value and continuation.
        var collector = new ThreadStateCollector3(2, continuation);
        collector.pendingValue = value;
        return collector;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((ThreadStateCollector3) create((FeatureFlag) value, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failed resume result before the stored value is cast.
        kotlin.ResultKt.throwOnFailure(result);
        FeatureFlag state = (FeatureFlag) this.pendingValue;
        boolean isFailure = state instanceof FailureResult;
        // there is nothing to do on failure
        if (isFailure) {
            ((FailureResult) state).getClass();
        }

        if (state instanceof SuccessResult) {
            SuccessResult success = (SuccessResult) state;
            success.getClass();
            success.getClass();
            success.getClass();
        }
        return kotlin.Unit.INSTANCE;
    }
}
