/*
 * Describes a finite animation over t_2 vectors, given the initial value, target value and initial
 * velocity, with play times in nanoseconds.
 */
package app.animation.core;

import A.t_2;

public interface VectorizedFiniteSpec {

    /**
     * The default reset does nothing, so implementations that keep no per-run state need not
     * override it.
     */
    default void reset() {}

    t_2 getValueFromNanos(long playTimeNanos, t_2 initialValue,
                          t_2 targetValue, t_2 initialVelocity);

    /**
     * Returns the value at the end of the run by asking for the duration first and then sampling
     * the value at that play time.
     */
    default t_2 getValueAtDuration(t_2 initialValue,
                                   t_2 targetValue,
                                   t_2 initialVelocity) {
        long duration = getDurationNanos(initialValue, targetValue, initialVelocity);
        return getValueFromNanos(duration, initialValue, targetValue, initialVelocity);
    }

    t_2 getVelocityFromNanos(long playTimeNanos, t_2 initialValue,
                             t_2 targetValue, t_2 initialVelocity);

    long getDurationNanos(t_2 initialValue, t_2 targetValue,
                          t_2 initialVelocity);
}
