package app.main.ui;

import android.os.Bundle;
import android.support.v4.media.session.b_2;
import androidx.lifecycle.ViewModelKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import session.Session;

/**
 * Coroutine body run for each Session. It maps the session and the saved bundle to a section,
 * publishes the result, and appends a non-null result to the state's section list.
 */
public final class SessionLoadAction extends SuspendLambda implements Function2 {
    public Object L$0;
    public final MainViewModel viewModel;

    public SessionLoadAction(MainViewModel viewModel, Continuation continuation) {
        this.viewModel = viewModel;
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SessionLoadAction sessionLoadAction = new SessionLoadAction(this.viewModel, continuation);
        // invokeSuspend reads the Session back from this field, so it must be set before the body
        // runs.
        sessionLoadAction.L$0 = obj;
        return sessionLoadAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SessionLoadAction) create((Session) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        b_2.w(obj);
        Session obj2 = (Session) this.L$0;
        Bundle bundle = this.viewModel.savedBundle;
        MainSection section = this.viewModel.sectionsMapper.sectionFromSession(obj2, bundle);
        // A null section is published too, so observers also see the cleared value.
        this.viewModel.sectionLiveData.m(section);
        // Only a non-null section is appended to the state's sections.
        if (section != null) {
            Fk.E_2.v(ViewModelKt.getViewModelScope(this.viewModel), null, null, new AddItemAction(this.viewModel, section, null), 3);
        }
        return Unit.INSTANCE;
    }
}
