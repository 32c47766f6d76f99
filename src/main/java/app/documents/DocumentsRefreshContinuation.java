package app.documents;

public final class DocumentsRefreshContinuation extends jk.SuspendLambda implements rk.Function2 {
    public final DocumentsViewModel viewModel;

    public DocumentsRefreshContinuation(DocumentsViewModel documentsViewModel, hk.Continuation continuation) {
        super(2, continuation);
        this.viewModel = documentsViewModel;
    }

    @Override
    public final hk.Continuation create(Object obj, hk.Continuation continuation) {
        // The emitted value is dropped, because only the fact of an emission matters here.
        return new DocumentsRefreshContinuation(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DocumentsRefreshContinuation documentsRefreshContinuation = (DocumentsRefreshContinuation) create((F6.UiText) obj, (hk.Continuation) obj2);
        ck.Unit unit = ck.Unit.a;
        documentsRefreshContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ik.CoroutineSingletons coroutineSingletons = ik.CoroutineSingletons.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.w(obj);
        // Each emission calls refresh with the same fixed arguments, whatever value was emitted.
        DocumentsViewModel.refresh(this.viewModel, true, 1);
        return ck.Unit.a;
    }
}
