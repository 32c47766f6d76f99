package app.auth.login;

import com.branelor.auth.login.ui.TermsOfUseFragment;

/**
 * Ignores the emitted value. Each emission calls o() on what T3.u_2.j returns for the fragment.
 */
public final class NavigateUpLambda extends jk.i_2 implements rk.n_2 {
    public final TermsOfUseFragment fragment;

    public NavigateUpLambda(TermsOfUseFragment fragment, hk.d_2 continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final hk.d_2 create(Object p1, hk.d_2 completion) {
        // p1 is not kept, because the lambda uses only the fragment.
        return new NavigateUpLambda(this.fragment, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((NavigateUpLambda) create((ck.o_2) p1, (hk.d_2) p2)).invokeSuspend(ck.o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object obj = ik.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.w(result);
        T3.u_2.j(this.fragment).o();
        return ck.o_2.a;
    }
}
