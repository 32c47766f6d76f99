/*
 * Coroutine body that moves the MainActivity to one fixed navigation destination, passing null as
 * the second argument. It takes no input: invoke hands its first argument to create, which ignores
 * it and builds a new instance holding only the activity.
 */
package app.main.ui;

import kotlin.ResultKt;
import com.branelor.app.main.activity.MainActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ShowPanelAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity $activity;

    public ShowPanelAction(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.$activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowPanelAction(this.$activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowPanelAction) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // HidePanelAction makes the same call with a different destination id.
        this.$activity.navigateTo(2131362689, null);
        return Unit.INSTANCE;
    }
}
