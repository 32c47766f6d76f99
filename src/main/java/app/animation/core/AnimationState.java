/*
 * Holds a value together with its velocity vector, its frame timestamps and a running flag, and
 * exposes the value as a Compose State. The value lives in a snapshot MutableState so readers
 * observe changes. Velocity, timestamps and the flag are plain mutable fields. The type converter
 * turns values into vectors, to shape a default velocity, and turns the velocity back into a value
 * for toString().
 */
package app.animation.core;

import A.e_2;
import A.t_2;
import androidx.compose.runtime.State;

public final class AnimationState implements State {

    public final VectorConverterPair typeConverter;

    public final androidx.compose.runtime.MutableState valueState;

    public t_2 velocityVector;

    public long lastFrameTimeNanos;

    public long finishedTimeNanos;

    public boolean isRunning;

    /**
     * Bit 4 of mask discards initialVelocity, so the zero-velocity path below is used. Both
     * timestamps start at Long.MIN_VALUE and the state starts as not running. For example, mask 4
     * with any velocity gives a zero velocity shaped like the converted initial value.
     */
    public AnimationState(VectorConverterPair typeConverter, Object initialValue, t_2 initialVelocity, int mask) {
        this(
                typeConverter,
                initialValue,
                (mask & 4) != 0 ? null : initialVelocity,
                Long.MIN_VALUE, Long.MIN_VALUE,
                false);
    }

    public AnimationState(
            VectorConverterPair typeConverter,
            Object initialValue,
            t_2 initialVelocity,
            long lastFrameTimeNanos,
            long finishedTimeNanos,
            boolean isRunning) {
        this.typeConverter = typeConverter;
        this.valueState = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(initialValue, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());

        if (initialVelocity != null) {
            this.velocityVector = e_2.b(initialVelocity);
        } else {
            // Without a velocity, initialValue is converted to a vector so the velocity has the
            // same dimension as the value. d() then clears it in place; for AnimationVector3D that
            // sets every component to 0.
            Object velocity = typeConverter.first.invoke(initialValue);
            ((t_2) velocity).d();
            this.velocityVector = (t_2) velocity;
        }

        this.lastFrameTimeNanos = lastFrameTimeNanos;
        this.finishedTimeNanos = finishedTimeNanos;
        this.isRunning = isRunning;
    }

    @Override
    public final Object getValue() {
        return this.valueState.getValue();
    }

    @Override
    public final String toString() {
        // The velocity is converted back through the converter's second function, so it prints in
        // value form, not as a raw vector.
        return "AnimationState(value="
                + valueState.getValue()
                + ", velocity="
                + typeConverter.second.invoke(velocityVector)
                + ", isRunning="
                + isRunning
                + ", lastFrameTimeNanos="
                + lastFrameTimeNanos
                + ", finishedTimeNanos="
                + finishedTimeNanos
                + ')';
    }
}
