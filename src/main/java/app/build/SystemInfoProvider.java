/*
 * Shared singleton that exposes the app's version code by delegating to BuildInfo.
 */
package app.build;

import app.dispatch.BuildInfo;

public final class SystemInfoProvider {
    public static final SystemInfoProvider INSTANCE = new SystemInfoProvider();

    public final int getVersionCode() {
        return BuildInfo.getVersionCode();
    }
}
