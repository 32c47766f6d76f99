/*
 * Keeps the suspended state of the static MainActivity.handleNotificationRoute, with L$0 and L$1
 * as slots for a MainActivity and a MainSection. On resume it records the result, sets label's
 * sign bit and calls that method with the held activity, a null second argument and itself.
 */
package app.main.ui;

import com.branelor.app.main.activity.MainActivity;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HandleNotificationRouteContinuation extends ContinuationImpl {
    public final MainActivity activity;
    public MainActivity L$0;
    public MainSection L$1;
    public int label;
    public Object result;

    public HandleNotificationRouteContinuation(MainActivity mainActivity, Continuation continuation) {
        super(continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return MainActivity.handleNotificationRoute(this.activity, null, this);
    }
}
