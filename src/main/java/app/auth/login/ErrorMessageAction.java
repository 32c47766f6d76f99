/*
 * Maps a step number to one action on the owning LoginViewModel: log out with a message, turn off
 * a feature flag, or show an error message. invoke always returns Unit, whichever step runs.
 */
package app.auth.login;

import flags.FlagManager;

public final class ErrorMessageAction implements kotlin.jvm.functions.Function0<Object> {
    public final LoginViewModel owner;
    public final int step;

    public ErrorMessageAction(LoginViewModel owner, int step) {
        this.step = step;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        Object obj = kotlin.Unit.INSTANCE;
        LoginViewModel loginViewModel = this.owner;
        // Steps 0 and 2 log out with different strings, and step 1 turns off the
        // "flagged_messages" flag. Steps 3 and 4 show the same error. Any other step, negative
        // ones included, shows a fallback error.
        switch (this.step) {
            case 0:
                loginViewModel.logoutWithMessage(loginViewModel, loginViewModel.getStringResource(2132018100));
                break;
            case 1:
                FlagManager flagManager = loginViewModel.getFeatureFlags();
                Boolean valueOf = Boolean.valueOf(false);
                flagManager.setEnabled("flagged_messages", valueOf);
                break;
            case 2:
                loginViewModel.logoutWithMessage(loginViewModel, loginViewModel.getStringResource(2132017691));
                break;
            case 3:
                loginViewModel.showErrorMessage(loginViewModel.getStringResource(2132017598));
                break;
            case 4:
                loginViewModel.showErrorMessage(loginViewModel.getStringResource(2132017598));
                break;
            default:
                loginViewModel.showErrorMessage(loginViewModel.getStringResource(2132018042));
                break;
        }
        return obj;
    }
}
