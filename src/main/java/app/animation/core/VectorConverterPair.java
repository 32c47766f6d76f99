package app.animation.core;

/**
 * Converter functions: first turns a value into its vector form, second turns the vector back.
 */
public final class VectorConverterPair {

    public final rk.k_2 first;
    public final rk.k_2 second;

    public VectorConverterPair(rk.k_2 first, rk.k_2 second) {
        this.first = first;
        this.second = second;
    }
}
