package app.core;

public final class SwitchingProvider implements dagger.internal.Provider<Object> {

    public final int id;

    public SwitchingProvider(int id) {
        this.id = id;
    }

    // Creates the instance selected by id.
    @Override
    public final Object get() {
        switch (this.id) {
            case 0:
                return new factory.Factory();
            default:
                // Every id other than 0 lands here, including the 1 that ViewModelComponent
                // passes, so it builds the retained lifecycle.
                return new dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl();
        }
    }
}
