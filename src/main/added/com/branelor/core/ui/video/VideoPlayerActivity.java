package com.branelor.core.ui.video;

/** LOCAL STUB for helper B's build only (helper V brings in the real activity); the integrator drops it. */
public class VideoPlayerActivity extends Hilt_VideoPlayerActivity {
}
