package app.auth.login;

import androidx.appcompat.widget.AppCompatTextView;

import com.branelor.auth.login.ui.LoginFragment;

import app.ui.binding.FormBinding;

/**
 * Writes each non-null emitted string into the login form's error text view.
 */
public final class ErrorTextLambda extends jk.i_2 implements rk.n_2 {
    public final LoginFragment fragment;
    public Object text;

    public ErrorTextLambda(LoginFragment fragment, hk.d_2 continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final hk.d_2 create(Object text2, hk.d_2 completion) {
        ErrorTextLambda errorTextLambda = new ErrorTextLambda(this.fragment, completion);
        errorTextLambda.text = text2;
        return errorTextLambda;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ErrorTextLambda) create((String) p1, (hk.d_2) p2)).invokeSuspend(ck.o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AppCompatTextView it;
        Object obj = ik.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.w(result);
        String msg = (String) this.text;
        // A null message leaves the current error text unchanged rather than clearing it.
        if (msg != null) {
            LoginFragment loginFragment = this.fragment;
            FormBinding binding = loginFragment.binding;
            // If the binding or errorText is null, the update is dropped.
            if (!(binding == null || (it = (AppCompatTextView) binding.errorText) == null)) {
                // The message goes through yk.p_2.t0 and is then formatted into a string resource
                // by loginFragment.z.
                it.setText(loginFragment.z(2132017237, yk.p_2.t0(msg)));
            }
        }
        return ck.o_2.a;
    }
}
