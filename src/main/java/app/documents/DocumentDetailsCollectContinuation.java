/*
 * Passes each UI event collected from a flow to handlers.FragmentEvents along with a
 * DocumentDetailsFragment. invoke makes a fresh copy through create, stores the event on it and
 * runs its body at once, so the lambda never suspends.
 */
package app.documents;

import com.branelor.materials.documents.ui.DocumentDetailsFragment;

public final class DocumentDetailsCollectContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Holds the event for one run; it stays null on the constructor-made instance until create
     * fills a copy.
     */
    public Object value;
    public final DocumentDetailsFragment fragment;

    public DocumentDetailsCollectContinuation(DocumentDetailsFragment fragment, kotlin.coroutines.Continuation continuation) {
        // 2 is the lambda's arity, matching the two arguments invoke takes.
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        DocumentDetailsCollectContinuation documentDetailsCollectContinuation = new DocumentDetailsCollectContinuation(this.fragment, continuation);
        documentDetailsCollectContinuation.value = value;
        return documentDetailsCollectContinuation;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A non-UiEvent value fails this cast with ClassCastException before any handling.
        DocumentDetailsCollectContinuation documentDetailsCollectContinuation = (DocumentDetailsCollectContinuation) create((events.UiEvent) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        documentDetailsCollectContinuation.invokeSuspend(unit);
        return unit;
    }

    // Hands each collected event to the fragment.
    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Unit from invoke is not a failure result, so this passes; a failure result would be
        // rethrown here.
        kotlin.ResultKt.throwOnFailure(obj);
        events.UiEvent item = (events.UiEvent) this.value;
        handlers.FragmentEvents.handle(this.fragment, item);
        return kotlin.Unit.INSTANCE;
    }
}
