package app.documents;

import com.branelor.materials.documents.ui.DocumentsFragment;

import utils.BooleanUtils;

public final class DocumentsBackPressContinuation extends jk.SuspendLambda implements rk.Function2 {
    public Object value;
    public final DocumentsFragment fragment;

    public DocumentsBackPressContinuation(DocumentsFragment documentsFragment, hk.Continuation continuation) {
        super(2, continuation);
        this.fragment = documentsFragment;
    }

    @Override
    public final hk.Continuation create(Object obj, hk.Continuation continuation) {
        DocumentsBackPressContinuation documentsBackPressContinuation = new DocumentsBackPressContinuation(this.fragment, continuation);
        // The emitted value must be stored before invokeSuspend, which casts it to F6.UiText and
        // reads it.
        documentsBackPressContinuation.value = obj;
        return documentsBackPressContinuation;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DocumentsBackPressContinuation documentsBackPressContinuation = (DocumentsBackPressContinuation) create((F6.UiText) obj, (hk.Continuation) obj2);
        ck.Unit unit = ck.Unit.a;
        documentsBackPressContinuation.invokeSuspend(unit);
        return unit;
    }

    // On a true event, disables the back callback and lets the activity handle back.
    @Override
    public final Object invokeSuspend(Object obj) {
        ik.CoroutineSingletons coroutineSingletons = ik.CoroutineSingletons.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.w(obj);
        // Only a TRUE value proceeds. Any other result leaves the callback enabled and back is not
        // forwarded.
        if (BooleanUtils.isTrue((Boolean) ((F6.UiText) this.value).consume())) {
            DocumentsFragment documentsFragment = this.fragment;
            // Disabling comes first, otherwise onBackPressed would be routed back into this
            // fragment's own callback.
            documentsFragment.backPressedCallback.b(false);
            documentsFragment.a0().onBackPressed();
        }
        return ck.Unit.a;
    }
}
