package app.auth.login;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelor.auth.login.ui.TermsOfUseFragment;

import app.branelor.support.CountryCodeItemBinding;
import app.media.ViewUtils;

/**
 * Shows each emitted string as a snackbar on the terms fragment's root layout.
 */
public final class SnackbarMessageLambda extends jk.i_2 implements rk.n_2 {
    public final TermsOfUseFragment fragment;
    public Object text;

    public SnackbarMessageLambda(TermsOfUseFragment fragment, hk.d_2 continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final hk.d_2 create(Object text2, hk.d_2 completion) {
        SnackbarMessageLambda snackbarMessageLambda = new SnackbarMessageLambda(this.fragment, completion);
        snackbarMessageLambda.text = text2;
        return snackbarMessageLambda;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // A non-String p1 fails on this cast before any snackbar code runs.
        return ((SnackbarMessageLambda) create((String) p1, (hk.d_2) p2)).invokeSuspend(ck.o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ConstraintLayout root;
        Object obj = ik.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.w(result);
        // Unlike ErrorTextLambda, null is not filtered out here. It reaches showSnackbar as is.
        String string = (String) this.text;
        CountryCodeItemBinding binding = this.fragment.binding;
        // If the binding or the root view is null, the message is dropped, not queued.
        if (!(binding == null || (root = (ConstraintLayout) binding.root) == null)) {
            ViewUtils.showSnackbar(root, string);
        }
        return ck.o_2.a;
    }
}
