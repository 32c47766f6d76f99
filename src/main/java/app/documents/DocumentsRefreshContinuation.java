/*
 * Triggers a documents refresh on the view model each time an Event is emitted, ignoring the
 * event's content.
 */
package app.documents;

public final class DocumentsRefreshContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * The only state; create copies it into each new instance, and no emitted value is stored.
     */
    public final DocumentsViewModel viewModel;

    public DocumentsRefreshContinuation(DocumentsViewModel documentsViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = documentsViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new DocumentsRefreshContinuation(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The cast requires an Event even though the value is then dropped; other types throw
        // ClassCastException.
        DocumentsRefreshContinuation documentsRefreshContinuation = (DocumentsRefreshContinuation) create((events.Event) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        documentsRefreshContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // Called with both flags true on every emission, whatever the event holds.
        this.viewModel.refresh(true, true);
        return kotlin.Unit.INSTANCE;
    }
}
