/*
 * Accepts a Boolean through a ValueCallback and discards it; onReceiveValue has no effect.
 */
package app.auth.login;

import android.webkit.ValueCallback;

public final class BooleanResultCallback implements ValueCallback<Boolean> {
    public BooleanResultCallback() {
    }
    @Override
    public final void onReceiveValue(Boolean it) {
    }
}
