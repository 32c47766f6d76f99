package app.main.ui;

import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import app.imageeditor.ImageEditorComponent;
import chat.mapper.DispatchersProvider;
import com.branelor.core.ui.video.Hilt_VideoPlayerActivity;
import com.branelor.imageeditor.Hilt_ImageEditorActivity;
import com.branelor.imageeditor.ImageEditorActivity;
import video.VideoPlayerComponent;

/**
 * LOCAL STUB for the video player and image editor helper's build only: the first-commit
 * ActivityInjector (owned by another helper) replaces it. Kind 1 injects the video player, the
 * default kind the image editor, as the first-commit file does.
 */
public final class ActivityInjector implements OnContextAvailableListener {
    public final int kind;
    public final AppCompatActivity activity;

    public ActivityInjector(AppCompatActivity appCompatActivity, int i) {
        this.kind = i;
        this.activity = appCompatActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        if (kind == 1) {
            Hilt_VideoPlayerActivity player = (Hilt_VideoPlayerActivity) activity;
            if (!player.injected) {
                player.injected = true;
                ((VideoPlayerComponent) player.generatedComponent()).getClass();
            }
            return;
        }
        Hilt_ImageEditorActivity editor = (Hilt_ImageEditorActivity) activity;
        if (!editor.injected) {
            editor.injected = true;
            ((ImageEditorComponent) editor.generatedComponent()).getClass();
            ((ImageEditorActivity) editor).cropImageUri = new DispatchersProvider(0);
        }
    }
}
