package com.branelor.core.ui.video;

/** LOCAL STUB for helper B's build only (helper V writes the real class); the integrator drops it. */
public abstract class Hilt_VideoPlayerActivity extends androidx.appcompat.app.AppCompatActivity {
    public boolean injected = false;

    public Object generatedComponent() {
        return null;
    }
}
