/*
 * Hands each collected UiEvent, with its DocumentsFragment, to handlers.FragmentEvents. invoke
 * creates a copy holding the event and runs its body right away, returning Unit without
 * suspending.
 */
package app.documents;

import com.branelor.materials.documents.ui.DocumentsFragment;

public final class DocumentsCollectContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Event for this run; create sets it on the copy before invokeSuspend casts and passes it on.
     */
    public Object value;
    public final DocumentsFragment fragment;

    public DocumentsCollectContinuation(DocumentsFragment fragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        DocumentsCollectContinuation documentsCollectContinuation = new DocumentsCollectContinuation(this.fragment, continuation);
        documentsCollectContinuation.value = value;
        return documentsCollectContinuation;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The cast to UiEvent happens before create, so a wrong type throws ClassCastException and
        // the handler is never reached.
        DocumentsCollectContinuation documentsCollectContinuation = (DocumentsCollectContinuation) create((events.UiEvent) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        documentsCollectContinuation.invokeSuspend(unit);
        return unit;
    }

    // Hands each collected event to the fragment.
    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        events.UiEvent item = (events.UiEvent) this.value;
        // The handler runs inline on the collecting coroutine, so any exception it throws
        // propagates out of invoke.
        handlers.FragmentEvents.handle(this.fragment, item);
        return kotlin.Unit.INSTANCE;
    }
}
