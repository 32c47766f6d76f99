package app.core;

public final class ViewModelComponent implements Pj.a_2, Pj.e_2, Rj.a_2 {

    public final ViewModelComponent viewModelComponent = this;

    public final AppDependencies appDependencies;

    public final Sj.c_2 instanceProvider;

    public ViewModelComponent(AppDependencies appDependencies) {
        this.appDependencies = appDependencies;
        // Id 1 does not match case 0 in SwitchingProvider, so this provider builds Oj.g_2
        // instances.
        this.instanceProvider = Sj.a_2.a(new SwitchingProvider(1));
    }
}
