/*
 * Copies the bytes behind a content Uri into a new file from AppUtils.getPicturesFile, named photo
 * plus the current time in milliseconds plus .jpg, and returns that File. It returns null when the
 * resolver cannot open the Uri. The copy runs inside invokeSuspend without suspending, so the
 * caller's dispatcher decides which thread does the I/O. The descriptor and the two streams are
 * nested so CloseUtils.closeFinally closes them innermost first, passing along any error that is
 * in flight.
 */
package app.media;

import analytics.tasks.AppUtils;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import app.io.CloseUtils;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public final class UriCopier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final Uri sourceUri;

    public UriCopier(Context context, Uri sourceUri, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.sourceUri = sourceUri;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new UriCopier(this.context, this.sourceUri, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((UriCopier) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            ParcelFileDescriptor openFileDescriptor;
            try {
                // Opened read-only; a missing target throws FileNotFoundException, which is
                // treated like a null descriptor, so the caller gets null in both cases.
                openFileDescriptor = this.context.getContentResolver().openFileDescriptor(this.sourceUri, "r");
                if (openFileDescriptor == null) {
                    return null;
                }
            } catch (FileNotFoundException e) {
                return null;
            }
            File file;
            try {
                FileInputStream fileInputStream = new FileInputStream(openFileDescriptor.getFileDescriptor());
                try {
                    file = AppUtils.getPicturesFile(this.context, "photo" + System.currentTimeMillis() + ".jpg");
                    FileOutputStream fileOutputStream = new FileOutputStream(file.getAbsolutePath());
                    try {
                        // Reads up to 4096 bytes per pass and writes only the count read, so for a
                        // 5096-byte source the second pass writes 1000 bytes and no stale buffer
                        // bytes.
                        byte[] buffer = new byte[4096];
                        while (true) {
                            int read = fileInputStream.read(buffer);
                            // read returns -1 only at end of stream; a zero-length read just loops
                            // again.
                            if (read == -1) {
                                break;
                            } else {
                                fileOutputStream.write(buffer, 0, read);
                            }
                        }
                    } catch (Throwable th) {
                        // The output stream is closed with the error attached, then the error is
                        // rethrown to the outer levels, which close their own resources the same
                        // way.
                        CloseUtils.closeFinally(fileOutputStream, th);
                        throw th;
                    }
                    CloseUtils.closeFinally(fileOutputStream, null);
                } catch (Throwable th) {
                    CloseUtils.closeFinally(fileInputStream, th);
                    throw th;
                }
                CloseUtils.closeFinally(fileInputStream, null);
            } catch (Throwable th) {
                CloseUtils.closeFinally(openFileDescriptor, th);
                throw th;
            }
            // On success the descriptor is closed last, after both streams, and only then is the
            // file returned.
            CloseUtils.closeFinally(openFileDescriptor, null);
            return file;
        } catch (Throwable th) {
            // Every throwable, checked ones included, leaves unwrapped; the outer throw is never
            // reached because sneakyThrow always throws.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is,
        // with no wrapping.
        throw (T) thrown;
    }
}
