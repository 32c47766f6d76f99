package app.auth.login;

/**
 * The argument is ignored, and create drops it too, so each run depends only on owner.launchMode.
 */
public final class FlagVisibilityLambda extends jk.i_2 implements rk.n_2 {
    public final LoginViewModel owner;

    public FlagVisibilityLambda(LoginViewModel owner, hk.d_2 continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final hk.d_2 create(Object value, hk.d_2 completion) {
        return new FlagVisibilityLambda(this.owner, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((FlagVisibilityLambda) create((Fk.B_2) p1, (hk.d_2) p2)).invokeSuspend(ck.o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object obj = ik.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.w(result);
        // The two checks are independent. A mode in both sets marks busy and refreshing, a mode in
        // neither changes nothing, and neither flag is cleared here.
        if (LoginViewModel.restrictedCodes.contains(Integer.valueOf(this.owner.launchMode))) {
            this.owner.isBusy.k(Boolean.TRUE);
        }
        if (LoginViewModel.allowedCodes.contains(Integer.valueOf(this.owner.launchMode))) {
            this.owner.isRefreshing.k(Boolean.TRUE);
        }
        return ck.o_2.a;
    }
}
