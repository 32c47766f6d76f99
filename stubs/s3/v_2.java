/*
 * Stands in for RecyclerView's package-private fast scroller (minified s3.v_2), whose show/hide
 * listener the app's FadeAnimatorListener (kind 3) is: its animator (z), animation state (A), list (s).
 */
package s3;

import android.animation.ValueAnimator;
import android.view.View;

public class v_2 {
    public final ValueAnimator z = ValueAnimator.ofFloat(0f, 1f);
    public int A;
    public int state;
    public View s;

    /** Sets the scroller's state (0 hidden) and redraws the list. */
    public void g(int state) {
        this.state = state;
        if (s != null) s.invalidate();
    }
}
