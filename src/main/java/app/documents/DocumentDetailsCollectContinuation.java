package app.documents;

import com.branelor.materials.documents.ui.DocumentDetailsFragment;

public final class DocumentDetailsCollectContinuation extends jk.SuspendLambda implements rk.Function2 {
    public Object value;
    public final DocumentDetailsFragment fragment;

    public DocumentDetailsCollectContinuation(DocumentDetailsFragment fragment, hk.Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final hk.Continuation create(Object value, hk.Continuation continuation) {
        DocumentDetailsCollectContinuation documentDetailsCollectContinuation = new DocumentDetailsCollectContinuation(this.fragment, continuation);
        // The event is kept on the new instance, because invokeSuspend reads it from this field
        // rather than from its argument.
        documentDetailsCollectContinuation.value = value;
        return documentDetailsCollectContinuation;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A new instance runs the body once per event, so no event state carries over. The return
        // is always Unit.
        DocumentDetailsCollectContinuation documentDetailsCollectContinuation = (DocumentDetailsCollectContinuation) create((c7.UiEvent) obj, (hk.Continuation) obj2);
        ck.Unit unit = ck.Unit.a;
        documentDetailsCollectContinuation.invokeSuspend(unit);
        return unit;
    }

    // Hands each collected event to the fragment.
    @Override
    public final Object invokeSuspend(Object obj) {
        ik.CoroutineSingletons coroutineSingletons = ik.CoroutineSingletons.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.w(obj);
        c7.UiEvent item = (c7.UiEvent) this.value;
        Tg.UiEvents.handle(this.fragment, item);
        return ck.Unit.a;
    }
}
