// Stand-in for LaunchDarkly's Android SDK (its settable future, minified u_2): completed when an
// identify has reached every client.
package com.launchdarkly.sdk.android;

import java.util.concurrent.CompletableFuture;

public final class u_2 extends CompletableFuture<Void> {
}
