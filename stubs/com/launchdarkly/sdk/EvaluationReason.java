// Stand-in for LaunchDarkly's Android SDK (com.launchdarkly.sdk.EvaluationReason): why a flag got its value.
package com.launchdarkly.sdk;

public final class EvaluationReason {
    public final String kind;

    public EvaluationReason(String kind) {
        this.kind = kind;
    }
}
