/*
 * Maps an animation's linear progress fraction to an eased fraction.
 */
package app.animation.core;

public interface Easing {

    float transform(float fraction);
}
