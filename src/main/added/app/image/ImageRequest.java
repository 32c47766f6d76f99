package app.image;

/** A request to load an image; {@link #onLoaded} runs once its target has the image. */
public final class ImageRequest {
    public final Runnable onLoaded;

    public ImageRequest(Runnable onLoaded) {
        this.onLoaded = onLoaded;
    }
}
