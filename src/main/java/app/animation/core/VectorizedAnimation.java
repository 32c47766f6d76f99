/*
 * Describes one animation run in vector form: its value and velocity at a play time, its duration,
 * its converter, its target and whether it is infinite.
 */
package app.animation.core;

import A.t_2;

public interface VectorizedAnimation {

    /**
     * Finishing is inclusive. For example, with a duration of 300,000,000 ns, a play time of
     * exactly 300,000,000 counts as finished.
     */
    default boolean isFinishedFromNanos(long playTimeNanos) {
        return playTimeNanos >= getDurationNanos();
    }

    Object getValueFromNanos(long playTimeNanos);

    t_2 getVelocityFromNanos(long playTimeNanos);

    long getDurationNanos();

    VectorConverterPair getTypeConverter();

    Object getTargetValue();

    boolean isInfinite();
}
