package app.documents;

import com.branelor.materials.documents.ui.DocumentsFragment;

public final class DocumentsCollectContinuation extends jk.SuspendLambda implements rk.Function2 {
    public Object value;
    public final DocumentsFragment fragment;

    public DocumentsCollectContinuation(DocumentsFragment fragment, hk.Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final hk.Continuation create(Object value, hk.Continuation continuation) {
        DocumentsCollectContinuation documentsCollectContinuation = new DocumentsCollectContinuation(this.fragment, continuation);
        // The emitted event is stored here before invokeSuspend runs, because the body reads it
        // back from this field.
        documentsCollectContinuation.value = value;
        return documentsCollectContinuation;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each emission gets a new instance, so events never share state. The return is always
        // Unit.
        DocumentsCollectContinuation documentsCollectContinuation = (DocumentsCollectContinuation) create((c7.UiEvent) obj, (hk.Continuation) obj2);
        ck.Unit unit = ck.Unit.a;
        documentsCollectContinuation.invokeSuspend(unit);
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
