package app.animation.core;

import A.e_2;
import A.t_2;

public final class Animatable2 {

    public final VectorConverterPair typeConverter;
    public final Object targetValue;
    public final long startTimeNanos;
    public final rk.a_2 onFrame;

    public final T.g0_2 valueState;
    public t_2 velocityVector;
    public long lastFrameTimeNanos;
    public long finishedTimeNanos;
    public final T.g0_2 isRunningState;

    public Animatable2(
            Object initialValue,
            VectorConverterPair typeConverter,
            t_2 initialVelocity,
            long lastFrameTimeNanos,
            Object targetValue,
            long startTimeNanos,
            rk.a_2 onFrame) {
        this.typeConverter = typeConverter;
        this.targetValue = targetValue;
        this.startTimeNanos = startTimeNanos;
        this.onFrame = onFrame;

        this.valueState = T.w_2.D(initialValue);

        this.velocityVector = e_2.b(initialVelocity);

        this.lastFrameTimeNanos = lastFrameTimeNanos;
        // Long.MIN_VALUE means no finish time has been recorded yet.
        this.finishedTimeNanos = Long.MIN_VALUE;

        // Every new instance starts in the running state.
        this.isRunningState = T.w_2.D(Boolean.TRUE);
    }
}
