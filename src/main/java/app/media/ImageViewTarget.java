/*
 * Image-load target tied to one ImageView. When a drawable is ready it hands a PostRunnable built
 * from 10 and the stored request to the view.
 */
package app.media;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.image.BaseTarget;
import app.image.ImageRequest;
import app.lambda.PostRunnable;

public final class ImageViewTarget extends BaseTarget {
    public final ImageView imageView;
    public final ImageRequest imageRequest;

    public ImageViewTarget(ImageView imageView, ImageRequest imageRequest) {
        this.imageView = imageView;
        this.imageRequest = imageRequest;
    }

    @Override
    public final void onDrawableReady(Drawable drawable) {
        PostRunnable runnable = new PostRunnable(10, imageRequest);
        // View.post queues the runnable on the view's UI thread instead of running it in this
        // callback, so it runs after onDrawableReady returns.
        imageView.post(runnable);
    }
}
