package com.branelor.imageeditor;

/** LOCAL STUB for helper B's build only (helper V brings in the real activity); the integrator drops it. */
public class ImageEditorActivity extends Hilt_ImageEditorActivity {
    public Object cropImageUri;
}
