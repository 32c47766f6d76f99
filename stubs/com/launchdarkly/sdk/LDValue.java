// Stand-in for LaunchDarkly's Android SDK (com.launchdarkly.sdk.LDValue), which no registry here
// serves: a context attribute value, under the minified member names the app's code calls.
package com.launchdarkly.sdk;

public final class LDValue {
    public final String value;

    private LDValue(String value) {
        this.value = value;
    }

    /** LDValue.of(String). */
    public static LDValue j(String value) {
        return new LDValue(value);
    }

    /** isNull(). */
    public boolean g() {
        return value == null;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
