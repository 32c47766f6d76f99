/*
 * Holds the AppDependencies passed to its constructor in a public final field.
 */
package app.core;

public final class DialogComponent implements U4.Injector, dagger.hilt.internal.GeneratedComponent {

    public final AppDependencies appDependencies;

    public DialogComponent(AppDependencies appDependencies) {
        this.appDependencies = appDependencies;
    }
}
