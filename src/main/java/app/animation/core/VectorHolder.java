/*
 * Wraps a single vc.m_2 reference in a final field, which cannot be reassigned.
 */
package app.animation.core;

public final class VectorHolder {

    public final vc.m_2 vector;

    public VectorHolder(vc.m_2 vector) {
        this.vector = vector;
    }
}
