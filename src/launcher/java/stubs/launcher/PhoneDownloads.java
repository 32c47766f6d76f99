/*
 * Plays the phone's download manager (the system service android.app.DownloadManager, which
 * Robolectric's ShadowDownloadManager only records): a download the app hands to it is fetched from
 * its address with the request's headers, saved at the request's destination, marked successful
 * (what DownloadManager.query reports) and announced to the app with ACTION_DOWNLOAD_COMPLETE, as the
 * system's downloads provider does. It does nothing of the app's: the app builds and enqueues the request.
 */
package stubs.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class PhoneDownloads {
    /** The id the next enqueued request gets (the shadow counts from 0). */
    private long next;

    /** Carries out the requests enqueued since the last call. */
    void pump(Application app) {
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) return;
        ShadowDownloadManager shadow = shadowOf(manager);
        DownloadManager.Request request;
        while ((request = shadow.getRequest(next)) != null) {
            long id = next++;
            carryOut(app, id, request);
        }
    }

    private static void carryOut(Application app, long id, DownloadManager.Request request) {
        ShadowDownloadManager.ShadowRequest r = shadowOf(request);
        String title = r.getTitle() == null ? "" : r.getTitle().toString();
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(r.getUri().toString()).openConnection();
            for (Pair<String, String> header : r.getRequestHeaders()) http.addRequestProperty(header.first, header.second);
            int status = http.getResponseCode();
            if (status >= 400) throw new IllegalStateException("HTTP " + status);
            File target = r.getDestination() != null ? new File(r.getDestination().getPath())
                : new File(app.getCacheDir(), "download-" + id);
            target.getParentFile().mkdirs();
            long size = 0;
            try (InputStream in = http.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; size += n) out.write(buf, 0, n);
            }
            r.setTotalSize(size);
            r.setBytesSoFar(size);
            r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            System.out.println("== download manager: " + title + " saved to " + target + " (" + size + " bytes)");
        } catch (Exception e) {
            r.setStatus(DownloadManager.STATUS_FAILED);
            System.out.println("== download manager: " + title + " failed: " + e);
        }
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            .setPackage(app.getPackageName()).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    }
}
