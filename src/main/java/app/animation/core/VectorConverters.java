/*
 * Builds nine shared VectorConverterPair constants once, in a static initializer. Each pairs two
 * function objects taken from T_2: the first serves as the value-to-vector function and the second
 * as the vector-to-value function. The class is abstract and has no instance members, so it serves
 * only as a holder for these constants.
 */
package app.animation.core;

import A.T_2;

public abstract class VectorConverters {

    public static final VectorConverterPair intToVector;
    public static final VectorConverterPair floatToVector;
    public static final VectorConverterPair offsetToVector;
    public static final VectorConverterPair sizeToVector;
    public static final VectorConverterPair sizeFToVector;
    public static final VectorConverterPair rectToVector;
    public static final VectorConverterPair dpToVector;
    public static final VectorConverterPair intOffsetToVector;
    public static final VectorConverterPair intSizeToVector;

    static {
        // Argument order matters: the first function goes into VectorConverterPair.first, the
        // conversion into vector form.
        intToVector = new VectorConverterPair(T_2.N, T_2.O);
        floatToVector = new VectorConverterPair(T_2.T, T_2.U);
        offsetToVector = new VectorConverterPair(T_2.L, T_2.M);
        sizeToVector = new VectorConverterPair(T_2.J, T_2.K);
        sizeFToVector = new VectorConverterPair(T_2.Z, T_2.a0);
        rectToVector = new VectorConverterPair(T_2.V, T_2.W);
        dpToVector = new VectorConverterPair(T_2.P, T_2.Q);
        intOffsetToVector = new VectorConverterPair(T_2.R, T_2.S);
        intSizeToVector = new VectorConverterPair(T_2.X, T_2.Y);
    }
}
