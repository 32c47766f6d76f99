/*
 * Hides a view when an animation ends, but only if the listener was built with visible false; the
 * start, repeat and cancel callbacks do nothing.
 */
package app.auth.login;

import android.animation.Animator;
import android.view.View;

public final class HideOnAnimationEndListener implements Animator.AnimatorListener {
    public final boolean visible;
    public final View view;

    public HideOnAnimationEndListener(View view, boolean visible) {
        this.visible = visible;
        this.view = view;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // With visible true the view keeps its current visibility; with false it becomes GONE and
        // leaves the layout.
        if (!this.visible) {
            this.view.setVisibility(View.GONE);
        }
    }
}
