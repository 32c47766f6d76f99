// Stand-in for LaunchDarkly's Android SDK: a step that may change the evaluation context before it is used.
package com.launchdarkly.sdk.android;

import com.launchdarkly.sdk.LDContext;

public interface ContextModifier {
    LDContext modifyContext(LDContext context);
}
