/*
 * Bundles the starting state of one animation run: the target value, the type converter, the start
 * time, a frame callback, and the live value and running flag. The constructor seeds the value and
 * running flag as Compose snapshot states, so composition can observe them. It starts the velocity
 * from the given vector and marks the finish time as not yet reached.
 */
package app.animation.core;

import A.e_2;
import A.t_2;

public final class Animatable2 {

    public final VectorConverterPair typeConverter;
    public final Object targetValue;
    public final long startTimeNanos;
    public final kotlin.jvm.functions.Function0 onFrame;

    public final androidx.compose.runtime.MutableState valueState;
    public t_2 velocityVector;
    public long lastFrameTimeNanos;
    public long finishedTimeNanos;
    public final androidx.compose.runtime.MutableState isRunningState;

    public Animatable2(
            Object initialValue,
            VectorConverterPair typeConverter,
            t_2 initialVelocity,
            long lastFrameTimeNanos,
            Object targetValue,
            long startTimeNanos,
            kotlin.jvm.functions.Function0 onFrame) {
        this.typeConverter = typeConverter;
        this.targetValue = targetValue;
        this.startTimeNanos = startTimeNanos;
        this.onFrame = onFrame;

        // The structural equality policy means writing a value that equals() the current one does
        // not count as a change for snapshot observers.
        this.valueState = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(initialValue, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());

        this.velocityVector = e_2.b(initialVelocity);

        this.lastFrameTimeNanos = lastFrameTimeNanos;
        // Long.MIN_VALUE marks that the run has no finish time yet.
        this.finishedTimeNanos = Long.MIN_VALUE;

        // A new run starts in the running state, unlike AnimationState, which defaults to not
        // running.
        this.isRunningState = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.TRUE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
    }
}
