package com.branelor.imageeditor;

/** LOCAL STUB for helper B's build only (helper V writes the real class); the integrator drops it. */
public abstract class Hilt_ImageEditorActivity extends androidx.appcompat.app.AppCompatActivity {
    public boolean injected = false;

    public Object generatedComponent() {
        return null;
    }
}
