/*
 * Runs dependency setup for an activity once its context becomes available, choosing the work by
 * the kind given at construction. Kinds 0 and 1, and any value outside 0 to 2, inject a
 * MainActivity, a VideoPlayerActivity or an ImageEditorActivity from that activity's generated
 * component. Kind 2 prepares the AppCompat delegate instead. The held activity must be of the
 * class its kind expects, or a cast fails.
 */
package app.main.ui;

import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import android.os.Bundle;
import app.core.AppDependencies;
import app.core.FragmentComponent;
import app.imageeditor.ImageEditorComponent;
import badges.BadgesNotifier;
import chat.mapper.DispatchersProvider;
import com.branelor.app.main.activity.Hilt_MainActivity;
import com.branelor.app.main.activity.MainActivity;
import com.branelor.core.ui.video.Hilt_VideoPlayerActivity;
import com.branelor.core.ui.video.VideoPlayerActivity;
import com.branelor.imageeditor.Hilt_ImageEditorActivity;
import com.branelor.imageeditor.ImageEditorActivity;
import factory.Factory;
import update.AppUpdateStatus;
import video.VideoPlayerComponent;

public final class ActivityInjector implements OnContextAvailableListener {
    /**
     * Kind 0 is the main activity, 1 the video player and 2 the AppCompat delegate setup; every
     * other value goes to the image editor branch.
     */
    public final int kind;
    public final AppCompatActivity activity;

    public ActivityInjector(AppCompatActivity appCompatActivity, int i) {
        this.kind = i;
        this.activity = appCompatActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // kind selects which activity this listener prepares
        switch (this.kind) {
            case 0:
                // These casts throw ClassCastException if the activity is not of the class this
                // kind expects.
                Hilt_MainActivity hilt_MainActivity = (Hilt_MainActivity) this.activity;
                // The flag is set before any field is filled, so a repeated callback finds it true
                // and returns without injecting again.
                if (!hilt_MainActivity.injected) {
                    hilt_MainActivity.injected = true;
                    ActivityComponent activityComponent = (ActivityComponent) hilt_MainActivity.generatedComponent();
                    MainActivity mainActivity = (MainActivity) hilt_MainActivity;
                    // The activity component is read as a FragmentComponent to reach the shared
                    // AppDependencies that hold the providers used below.
                    FragmentComponent fragmentComponent = (FragmentComponent) activityComponent;
                    AppDependencies appDependencies = fragmentComponent.appDependencies;
                    mainActivity.badgesNotifier = (BadgesNotifier) appDependencies.badgesNotifierProvider.get();
                    mainActivity.appUpdateStatus = (AppUpdateStatus) appDependencies.appUpdateStatusProvider.get();
                    // Unlike the two fields above, the update manager comes from a creation method
                    // on AppDependencies rather than from a provider.
                    mainActivity.appUpdateManager = appDependencies.createAppUpdateManager();
                    Factory factory = (Factory) fragmentComponent.scopedInstanceProvider.get();
                    return;
                }
                return;
            case 1:
                Hilt_VideoPlayerActivity hilt_VideoPlayerActivity = (Hilt_VideoPlayerActivity) this.activity;
                if (!hilt_VideoPlayerActivity.injected) {
                    hilt_VideoPlayerActivity.injected = true;
                    VideoPlayerComponent videoPlayerComponent = (VideoPlayerComponent) hilt_VideoPlayerActivity.generatedComponent();
                    VideoPlayerActivity videoPlayerActivity = (VideoPlayerActivity) hilt_VideoPlayerActivity;
                    videoPlayerComponent.getClass();
                    return;
                }
                return;
            case 2:
                AppCompatActivity appCompatActivity = this.activity;
                // The view factory is installed first, then the delegate is created with whatever
                // state was saved under the "androidx:appcompat" key.
                AppCompatDelegate delegate = appCompatActivity.getDelegate();
                delegate.installViewFactory();
                // Consuming the key removes it from the registry, so a later read gets null; on a
                // fresh start nothing is saved and onCreate receives null.
                Bundle restoredState = appCompatActivity.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat");
                delegate.onCreate(restoredState);
                return;
            default:
                Hilt_ImageEditorActivity hilt_ImageEditorActivity = (Hilt_ImageEditorActivity) this.activity;
                if (!hilt_ImageEditorActivity.injected) {
                    hilt_ImageEditorActivity.injected = true;
                    ImageEditorComponent imageEditorComponent = (ImageEditorComponent) hilt_ImageEditorActivity.generatedComponent();
                    ImageEditorActivity imageEditorActivity = (ImageEditorActivity) hilt_ImageEditorActivity;
                    ((FragmentComponent) imageEditorComponent).getClass();
                    imageEditorActivity.cropImageUri = new DispatchersProvider(0);
                    return;
                }
                return;
        }
    }
}
