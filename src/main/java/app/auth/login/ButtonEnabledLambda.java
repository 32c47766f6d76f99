package app.auth.login;

import com.branelor.auth.login.ui.TermsOfUseFragment;
import com.google.android.material.button.MaterialButton;

import app.branelor.support.CountryCodeItemBinding;

/**
 * Combines the enabled and loading flags into the terms button's enabled state.
 */
public final class ButtonEnabledLambda extends jk.i_2 implements rk.o_2 {
    public boolean enabled;
    public final TermsOfUseFragment fragment;
    public boolean loading;

    public ButtonEnabledLambda(TermsOfUseFragment fragment, hk.d_2 completion) {
        super(3, completion);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object enabled2, Object loading2, Object p3) {
        // Each call gets a new instance holding its own flags. A null or non-Boolean argument
        // throws on the cast or unboxing.
        ButtonEnabledLambda buttonEnabledLambda = new ButtonEnabledLambda(this.fragment, (hk.d_2) p3);
        buttonEnabledLambda.enabled = ((Boolean) enabled2).booleanValue();
        buttonEnabledLambda.loading = ((Boolean) loading2).booleanValue();
        return buttonEnabledLambda.invokeSuspend(ck.o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        MaterialButton button;
        Object obj = ik.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.w(result);
        boolean enabled2 = this.enabled;
        boolean isLoading = this.loading;
        CountryCodeItemBinding binding = this.fragment.binding;
        // If the binding or its button is null, the update is dropped, not deferred to a later
        // emission.
        if (!(binding == null || (button = (MaterialButton) binding.button) == null)) {
            // Enabled only when enabled is true and loading is false. For example, enabled true
            // with loading true stays disabled.
            button.setEnabled(enabled2 && !isLoading);
        }
        return ck.o_2.a;
    }
}
