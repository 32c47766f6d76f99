/*
 * Coroutine body that turns a Session into the MainSection to show. The sections mapper reads the
 * session together with the view model's navigation arguments. The result is always published to
 * the section LiveData. When it is not null, AddItemAction is launched to append it to the UI
 * state's sections.
 */
package app.main.ui;

import android.os.Bundle;
import kotlin.ResultKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.ViewModelKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import session.Session;

public final class SessionLoadAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final MainViewModel viewModel;

    public SessionLoadAction(MainViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SessionLoadAction sessionLoadAction = new SessionLoadAction(this.viewModel, continuation);
        sessionLoadAction.L$0 = obj;
        return sessionLoadAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SessionLoadAction) create((Session) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Session obj2 = (Session) this.L$0;
        Bundle bundle = this.viewModel.getNavigationArgs();
        MainSection section = this.viewModel.getSectionsMapper().sectionFromSession(obj2, bundle);
        this.viewModel.getSectionLiveData().setValue(section);
        // A null section is still written to the LiveData above, but nothing is added, so the
        // sections list stays as it was.
        if (section != null) {
            BuildersKt.launch(ViewModelKt.getViewModelScope(this.viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AddItemAction(this.viewModel, section, null));
        }
        return Unit.INSTANCE;
    }
}
