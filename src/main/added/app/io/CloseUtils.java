package app.io;

import java.io.Closeable;

/** Closes a resource after a block, as Kotlin's use {} does: a failure in close is added to the block's own. */
public final class CloseUtils {
    private CloseUtils() {
    }

    public static void closeFinally(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }
}
