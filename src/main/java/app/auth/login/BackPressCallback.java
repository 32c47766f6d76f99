package app.auth.login;

public final class BackPressCallback extends androidx.activity.OnBackPressedCallback {
    public BackPressCallback(boolean enabled) {
        super(enabled);
    }

    /**
     * Empty, so calling handleOnBackPressed() has no effect. The enabled flag is given only at construction here.
     */
    @Override
    public final void handleOnBackPressed() {
    }
}
