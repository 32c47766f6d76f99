package app.auth.login;

import com.branelor.auth.login.ui.LoginFragment;

import events.Event;
import handlers.FragmentEvents;

/**
 * Suspend lambda that passes each Event it receives to FragmentEvents.handle for the login
 * fragment.
 */
public final class LoginSessionLambda extends jk.i_2 implements rk.n_2 {
    public Object value;

    public final LoginFragment fragment;

    public LoginSessionLambda(LoginFragment fragment, hk.d_2 completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final hk.d_2 create(Object value2, hk.d_2 completion) {
        // Each call gets a fresh instance holding its own event, so one event never lands in
        // another call's value field.
        LoginSessionLambda loginSessionLambda = new LoginSessionLambda(this.fragment, completion);
        loginSessionLambda.value = value2;
        return loginSessionLambda;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((LoginSessionLambda) create((Event) p1, (hk.d_2) p2)).invokeSuspend(ck.o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object obj = ik.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.w(result);
        // This cast is safe because invoke has already cast p1 to Event.
        FragmentEvents.handle(this.fragment, (Event) this.value);
        return ck.o_2.a;
    }
}
