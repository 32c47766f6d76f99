/*
 * Eases a fraction along a cubic Bezier curve whose control points are fixed at x1 = 0.4, y1 = 0
 * and y2 = 1, with only x2 supplied. transform() bisects the curve parameter until the x
 * coordinate matches the input fraction, then returns the y coordinate at that parameter.
 * calcBezier evaluates one axis for both steps, since the curve starts at 0 and ends at 1.
 */
package app.animation.core;

public final class CubicBezierEasing implements Easing {

    public final float x2;

    /**
     * Of the checked values only x2 can be NaN, because the other three are fixed constants.
     */
    public CubicBezierEasing(float x2) {
        this.x2 = x2;
        if (Float.isNaN(0.4f)
                || Float.isNaN(0.0f)
                || Float.isNaN(x2)
                || Float.isNaN(1.0f)) {
            String message = "Parameters to CubicBezierEasing cannot be "
                    + "NaN. Actual parameters are: "
                    + 0.4f
                    + ", "
                    + 0.0f
                    + ", "
                    + x2
                    + ", "
                    + 1.0f
                    + '.';
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Evaluates one axis of a cubic Bezier that starts at 0 and ends at 1: 3p1(1-t)²t + 3p2(1-t)t²
     * + t³.
     */
    public static float calcBezier(float p1, float p2, float t) {
        float oneMinusT = 1.0f - t;
        return t * t * t
                + ((3.0f * p2 * oneMinusT * t * t)
                + (p1 * 3.0f * oneMinusT * oneMinusT * t));
    }

    @Override
    public final float transform(float fraction) {
        // Fractions at or outside 0 and 1, and NaN, are returned unchanged, because the
        // comparisons fail for them.
        if (!(fraction > 0.0f && fraction < 1.0f)) {
            return fraction;
        }

        float low = 0.0f;
        float high = 1.0f;
        // Bisect for the curve parameter whose x matches the fraction.
        while (true) {
            // With x2 = 0.2 and fraction 0.5, t = 0.5 gives x = 0.35, so low moves to 0.5. Then t
            // = 0.75 gives x = 0.5625, so high moves to 0.75.
            float t = (low + high) / 2.0f;
            float prediction = calcBezier(0.4f, x2, t);
            // Stops once x is within 0.001 of the fraction, then evaluates the y axis using the
            // fixed y control points 0 and 1.
            if (Math.abs(fraction - prediction) < 0.001f) {
                return calcBezier(0.0f, 1.0f, t);
            }
            if (prediction < fraction) {
                low = t;
            } else {
                high = t;
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // Only x2 is compared, because the other control points are the same in every instance.
        return (obj instanceof CubicBezierEasing) && ((CubicBezierEasing) obj).x2 == x2;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(1.0f) + ((((Float.hashCode(0.4f) * 31)
                + Float.hashCode(0.0f)) * 31 + Float.hashCode(x2)) * 31);
    }
}
