/*
 * Stands in for Material's minified search-view transition helper (B9.b_2), whose fade listener
 * the app's FadeAnimatorListener (kind 1) is: the clipped layout it animates (J) and its progress.
 */
package B9;

public class b_2 {
    public Object J;
    public float progress;

    /** Moves the transition to [fraction] (0 hidden, 1 shown). */
    public static void a(b_2 helper, float fraction) {
        helper.progress = fraction;
    }
}
