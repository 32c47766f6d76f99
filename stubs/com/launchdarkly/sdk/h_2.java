// Stand-in for LaunchDarkly's Android SDK (com.launchdarkly.sdk.ContextBuilder, minified h_2):
// collects a context's key and attributes.
package com.launchdarkly.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public final class h_2 {
    public final String key;
    public final Map<String, LDValue> attributes = new LinkedHashMap<>();

    public h_2(String key) {
        this.key = key;
    }

    /** set(name, value). */
    public h_2 a(String name, LDValue value) {
        attributes.put(name, value);
        return this;
    }
}
