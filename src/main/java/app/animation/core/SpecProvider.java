/*
 * Builds a VectorizedFiniteSpec for a given value-to-vector converter.
 */
package app.animation.core;

public interface SpecProvider {

    VectorizedFiniteSpec createSpec(VectorConverterPair typeConverter);
}
