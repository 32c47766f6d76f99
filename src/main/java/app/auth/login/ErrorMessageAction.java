package app.auth.login;

import app.documents.media.RoomsFeatureFlags;

/**
 * Zero-argument action whose step picks the reaction. Any step outside 0 to 4 falls to the default
 * message.
 */
public final class ErrorMessageAction implements rk.a_2 {
    public final LoginViewModel owner;
    public final int step;

    public ErrorMessageAction(LoginViewModel owner, int step) {
        this.step = step;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        Object obj = ck.o_2.a;
        LoginViewModel loginViewModel = this.owner;
        switch (this.step) {
            case 0:
                LoginViewModel.logoutWithMessage(loginViewModel, loginViewModel.getStringResource(2132018100));
                break;
            case 1:
                // Step 1 only writes false to the fifth roomsFlagProperties entry. It shows no
                // message and does not log out.
                RoomsFeatureFlags flagManager = (RoomsFeatureFlags) loginViewModel.flagManager;
                Boolean valueOf = Boolean.valueOf(false);
                flagManager.roomsFlaggedMessages.O(flagManager, RoomsFeatureFlags.roomsFlagProperties[4], valueOf);
                break;
            case 2:
                LoginViewModel.logoutWithMessage(loginViewModel, loginViewModel.getStringResource(2132017691));
                break;
            case 3:
                loginViewModel.showErrorMessage(loginViewModel.getStringResource(2132017598));
                break;
            // Steps 3 and 4 show the same string resource, so they can be told apart only by step.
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
