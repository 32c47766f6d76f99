/*
 * Coroutine body that starts an upload of a content Uri chosen in the thread fragment. create
 * binds a fresh copy to the launching CoroutineScope and invoke runs it at once. invokeSuspend
 * opens the Uri's stream on the current thread, then launches a child coroutine on the IO
 * dispatcher that hands the fragment, stream and Uri to AttachmentUploadStarter.start. It returns
 * Unit without waiting for that child.
 */
package app.chat.messages;

import android.content.ContentResolver;
import android.net.Uri;

import com.branelor.chat.ui.MessagesThreadFragment;

import java.io.InputStream;

public final class AttachmentUploadCollector extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Holds the CoroutineScope given to create, which becomes the parent of the upload launch.
     */
    public Object pendingValue;
    public final MessagesThreadFragment fragment;
    public final Uri uri;

    public AttachmentUploadCollector(MessagesThreadFragment fragment, Uri uri, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        var collector = new AttachmentUploadCollector(this.fragment, this.uri, continuation);
        collector.pendingValue = value;
        return collector;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((AttachmentUploadCollector) create((kotlinx.coroutines.CoroutineScope) value, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            kotlin.ResultKt.throwOnFailure(result);
            kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.pendingValue;
            MessagesThreadFragment fragment = this.fragment;
            // requireActivity throws if the fragment is no longer attached, ending the coroutine
            // with that exception.
            ContentResolver resolver = fragment.requireActivity().getContentResolver();
            Uri uri = this.uri;
            // The stream is opened before the IO launch, so the child receives it already open; a
            // FileNotFoundException from openInputStream leaves through the catch unchanged.
            InputStream stream = resolver.openInputStream(uri);
            fragment.getViewModel().getDispatcher().getClass();
            kotlinx.coroutines.CoroutineDispatcher io = kotlinx.coroutines.Dispatchers.getIO();
            kotlinx.coroutines.BuildersKt.launch(scope, io, kotlinx.coroutines.CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super kotlin.Unit>, Object>) (launched, continuation) -> new AttachmentUploadStarter(fragment, stream, uri).start(continuation));
            return kotlin.Unit.INSTANCE;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
