package app.core;

public final class SwitchingProvider implements Sj.c_2 {

    public final int id;

    public SwitchingProvider(int id) {
        this.id = id;
    }

    // Creates the instance selected by id.
    @Override
    public final Object get() {
        switch (this.id) {
            case 0:
                return new d7.ActivityScopedInstance();
            default:
                // Every id other than 0 lands here, including the 1 that ViewModelComponent
                // passes.
                return new Oj.g_2();
        }
    }
}
