// Stand-in for LaunchDarkly's Android SDK (com.launchdarkly.sdk.android.LaunchDarklyException).
package com.launchdarkly.sdk.android;

public class LaunchDarklyException extends Exception {
    public LaunchDarklyException(String message) {
        super(message);
    }
}
