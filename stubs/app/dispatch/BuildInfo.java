// Stand-in for an SDK's build information helper: the version code is the device's API level.
package app.dispatch;

import android.os.Build;

public final class BuildInfo {
    private BuildInfo() {}

    public static int getVersionCode() {
        return Build.VERSION.SDK_INT;
    }
}
