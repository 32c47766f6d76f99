/*
 * A mutable three-component vector of floats that implements t_2's indexed contract. Components
 * are read and written by index 0 to 2. A fresh zero vector can be created, and the vector can be
 * zeroed in place. Equality compares all three floats with ==.
 */
package app.animation.core;

import A.t_2;

public final class AnimationVector3D extends t_2 {

    public float v1;
    public float v2;
    public float v3;

    public AnimationVector3D(float v1, float v2, float v3) {
        this.v1 = v1;
        this.v2 = v2;
        this.v3 = v3;
    }

    /**
     * Indexes 0, 1 and 2 map to v1, v2 and v3. Any other index reads as 0 rather than throwing.
     */
    @Override
    public final float a(int index) {
        switch (index) {
            case 0:
                return this.v1;
            case 1:
                return this.v2;
            case 2:
                return this.v3;
            default:
                return 0f;
        }
    }

    @Override
    public final int b() {
        return 3;
    }

    /**
     * Returns a new zero vector and leaves this one unchanged; d() is the in-place counterpart.
     */
    @Override
    public final t_2 c() {
        return new AnimationVector3D(0f, 0f, 0f);
    }

    @Override
    public final void d() {
        this.v1 = 0f;
        this.v2 = 0f;
        this.v3 = 0f;
    }

    /**
     * Writes to an index outside 0 to 2 are silently ignored, matching a(), which reads such
     * indexes as 0.
     */
    @Override
    public final void e(int index, float value) {
        if (index == 0) {
            this.v1 = value;
        } else if (index == 1) {
            this.v2 = value;
        } else if (index == 2) {
            this.v3 = value;
        }
    }

    /**
     * Float == makes 0.0f equal to -0.0f, and a NaN component never equals anything.
     */
    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof AnimationVector3D)
                && ((AnimationVector3D) obj).v1 == this.v1
                && ((AnimationVector3D) obj).v2 == this.v2
                && ((AnimationVector3D) obj).v3 == this.v3;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(v3) + pe.d_2.c(Float.hashCode(v1) * 31, v2, 31);
    }

    @Override
    public final String toString() {
        return "AnimationVector3D: v1 = "
                + v1
                + ", v2 = "
                + v2
                + ", v3 = "
                + v3;
    }
}
