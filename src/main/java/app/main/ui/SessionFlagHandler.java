/*
 * Coroutine body that reacts to a Boolean flag for MainActivity. When the flag is true it resets
 * the main view model and clears the secondary view model's LiveData. The flag reaches the body
 * through create, which stores it in L$0 for invokeSuspend to read.
 */
package app.main.ui;

import kotlin.ResultKt;
import com.branelor.app.main.activity.MainActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SessionFlagHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final MainActivity activity;

    public SessionFlagHandler(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SessionFlagHandler sessionFlagHandler = new SessionFlagHandler(this.activity, continuation);
        sessionFlagHandler.L$0 = obj;
        return sessionFlagHandler;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SessionFlagHandler) create((Boolean) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Boolean obj2 = (Boolean) this.L$0;
        // Null and false both fall through and leave the view models untouched; only a true value
        // triggers the reset.
        if (obj2 != null && obj2.booleanValue()) {
            this.activity.getMainViewModel().reset();
            // setValue(null) publishes null to the LiveData's observers and must run on the main
            // thread.
            this.activity.getSecondaryViewModel().liveData.setValue(null);
        }
        return Unit.INSTANCE;
    }
}
