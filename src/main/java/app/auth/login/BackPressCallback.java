package app.auth.login;

public final class BackPressCallback extends e.s_2 {
    public BackPressCallback(boolean enabled) {
        super(enabled);
    }

    /**
     * Empty, so calling a() has no effect. The enabled flag is given only at construction here.
     */
    @Override
    public final void a() {
    }
}
