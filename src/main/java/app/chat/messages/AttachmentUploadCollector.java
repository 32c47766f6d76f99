package app.chat.messages;

import android.content.ContentResolver;
import android.net.Uri;

import com.branelor.chat.ui.MessagesThreadFragment;

import java.io.InputStream;

/**
 * Opens the picked file and starts its upload in the given scope.
 */
public final class AttachmentUploadCollector extends jk.i_2 implements rk.n_2 {
    public Object pendingValue;
    public final MessagesThreadFragment fragment;
    public final Uri uri;

    public AttachmentUploadCollector(MessagesThreadFragment fragment, Uri uri, hk.d_2 continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public final hk.d_2 create(Object value, hk.d_2 continuation) {
        var collector = new AttachmentUploadCollector(this.fragment, this.uri, continuation);
        collector.pendingValue = value;
        return collector;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // The value must be the scope type; anything else fails before the file is opened.
        return ((AttachmentUploadCollector) create((Fk.B_2) value, (hk.d_2) continuation)).invokeSuspend(ck.o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            android.support.v4.media.session.b_2.w(result);
            Fk.B_2 scope = (Fk.B_2) this.pendingValue;
            MessagesThreadFragment fragment = this.fragment;
            ContentResolver resolver = fragment.a0().getContentResolver();
            Uri uri = this.uri;
            // The stream is not closed here; AttachmentUploadStarter takes it over.
            InputStream stream = resolver.openInputStream(uri);
            fragment.getViewModel().dispatchers.getClass();
            Mk.e_2 io = Fk.N_2.a;
            // The launch returns at once, so the upload goes on after this method ends.
            Fk.E_2.v(scope, Kk.o_2.a, null, new AttachmentUploadStarter(fragment, stream, uri, null), 2);
            return ck.o_2.a;
        } catch (Throwable undeclared) {
            // A failure to open the file reaches the caller unchanged, checked or not.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so this cast never fails and the throwable is not wrapped.
        throw (T) thrown;
    }
}
