// Stand-in for Compose UI's configuration callbacks registered on the application context.
package A0;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

public class a0_2 implements ComponentCallbacks {
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
