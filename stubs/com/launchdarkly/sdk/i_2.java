// Stand-in for LaunchDarkly's Android SDK (the built context data, minified i_2): what a
// ContextBuilder holds when build() is called.
package com.launchdarkly.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public final class i_2 {
    public final String key;
    public final Map<String, LDValue> attributes;

    public i_2(h_2 builder) {
        this.key = builder.key;
        this.attributes = new LinkedHashMap<>(builder.attributes);
    }
}
