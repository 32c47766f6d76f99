package app.main.ui;

import com.branelor.app.main.activity.MainActivity;
import kotlin.coroutines.Continuation;

/**
 * Hands Kotlin callers the resume entry of MainActivity.handleNotificationRoute
 * (HandleNotificationRouteContinuation) typed as a plain Continuation.
 */
public final class NotificationRouteEntries {
    private NotificationRouteEntries() {
    }

    @SuppressWarnings("unchecked")
    public static Continuation<Object> resumeEntry(MainActivity activity, Continuation<?> completion) {
        return new HandleNotificationRouteContinuation(activity, (Continuation<Object>) completion);
    }
}
