package app.image;

import android.graphics.drawable.Drawable;

/** Where a loaded image goes: the loader hands the drawable to {@link #onDrawableReady}. */
public abstract class BaseTarget {
    public abstract void onDrawableReady(Drawable drawable);
}
