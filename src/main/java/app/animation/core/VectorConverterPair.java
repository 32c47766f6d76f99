/*
 * Holds two conversion functions. first turns a value into a t_2 vector, and second turns a vector
 * back into a value, as AnimationState uses them.
 */
package app.animation.core;

public final class VectorConverterPair {

    public final kotlin.jvm.functions.Function1 first;
    public final kotlin.jvm.functions.Function1 second;

    public VectorConverterPair(kotlin.jvm.functions.Function1 first, kotlin.jvm.functions.Function1 second) {
        this.first = first;
        this.second = second;
    }
}
