/*
 * Stands in for the Play store's side of in-app updates (the store's update service, which does
 * not run here). Play's own FakeAppUpdateManager (from the served app-update package) plays the
 * store: the update it offers is the system property "playstore.update" (the available version
 * code; unset: the app gets Play's ordinary manager, AppUpdateManagerFactory). When the app starts
 * an update flow, the user accepts it at once and the download runs to its end over a few
 * main-thread steps, so the app's install listeners see what a real download gives: downloading
 * with its byte counts, then downloaded. completeUpdate installs it (installing, then installed).
 */
package playstore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;

import java.util.ArrayList;
import java.util.List;

public final class PlayStoreUpdates extends FakeAppUpdateManager {
    static final long SIZE = 4_000_000L;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();
    private boolean installed;

    private PlayStoreUpdates(Context context) {
        super(context);
    }

    /** The update manager the app gets: the stand-in store when an update is offered, else Play's. */
    public static AppUpdateManager updateManager(Context context) {
        String offered = System.getProperty("playstore.update", "");
        if (offered.isEmpty()) {
            return AppUpdateManagerFactory.create(context);
        }
        PlayStoreUpdates store = new PlayStoreUpdates(context);
        store.setUpdateAvailable(Integer.parseInt(offered.trim()), AppUpdateType.IMMEDIATE);
        return store;
    }

    @Override
    public void registerListener(InstallStateUpdatedListener listener) {
        super.registerListener(listener);
        listeners.add(listener);
    }

    @Override
    public void unregisterListener(InstallStateUpdatedListener listener) {
        super.unregisterListener(listener);
        listeners.remove(listener);
    }

    @Override
    public boolean startUpdateFlowForResult(AppUpdateInfo info,
            ActivityResultLauncher<IntentSenderRequest> launcher, AppUpdateOptions options) {
        boolean started = super.startUpdateFlowForResult(info, launcher, options);
        if (started) {
            // The user accepts; the store downloads and reports the install states to the app's
            // listeners (Play's fake itself reports them for flexible updates only).
            main.post(() -> {
                userAcceptsUpdate();
                downloadStarts();
                send(InstallStatus.DOWNLOADING, 0);
            });
            main.postDelayed(() -> send(InstallStatus.DOWNLOADING, SIZE / 2), 200);
            main.postDelayed(() -> {
                downloadCompletes();
                send(InstallStatus.DOWNLOADED, SIZE);
            }, 400);
        }
        return started;
    }

    /** Installs the downloaded update: the listeners see it installing, then installed. */
    @Override
    public Task<Void> completeUpdate() {
        installed = true;
        main.post(() -> {
            send(InstallStatus.INSTALLING, SIZE);
            send(InstallStatus.INSTALLED, SIZE);
        });
        return Tasks.forResult(null);
    }

    /** Whether the app asked the store to install the downloaded update. */
    public boolean isInstalled() {
        return installed;
    }

    private void send(int status, long downloaded) {
        InstallState state = new State(status, downloaded);
        for (InstallStateUpdatedListener listener : new ArrayList<>(listeners)) {
            listener.onStateUpdate(state);
        }
    }

    private static final class State extends InstallState {
        private final int status;
        private final long downloaded;

        State(int status, long downloaded) {
            this.status = status;
            this.downloaded = downloaded;
        }

        @Override public int installErrorCode() { return 0; }
        @Override public int installStatus() { return status; }
        @Override public long bytesDownloaded() { return downloaded; }
        @Override public long totalBytesToDownload() { return SIZE; }
        @Override public String packageName() { return "com.branelor.app"; }
    }
}
