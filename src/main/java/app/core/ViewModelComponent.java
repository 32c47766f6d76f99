/*
 * Acts as the retained Hilt component above FragmentComponent: its activity builder creates a
 * FragmentComponent that shares its AppDependencies and points back to it. It also lazily creates
 * one retained lifecycle object and returns it on every request.
 */
package app.core;

import android.app.Activity;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class ViewModelComponent implements ActivityRetainedComponent, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, ActivityComponentManager.ActivityComponentBuilderEntryPoint, GeneratedComponent {

    /**
     * Self reference read by the anonymous builder, so each FragmentComponent gets this object as
     * its parent.
     */
    public final ViewModelComponent viewModelComponent = this;

    public final AppDependencies appDependencies;

    public final Provider<Object> instanceProvider;

    public ViewModelComponent(AppDependencies appDependencies) {
        this.appDependencies = appDependencies;
        // Id 1 does not match case 0 in SwitchingProvider, so this provider builds retained
        // lifecycle instances.
        this.instanceProvider = DoubleCheck.provider(new SwitchingProvider(1));
    }

    @Override
    public final ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        // The cast holds because id 1 makes RetainedLifecycleImpl, Hilt's implementation of
        // ActivityRetainedLifecycle; DoubleCheck returns that same instance on every call.
        return (ActivityRetainedLifecycle) instanceProvider.get();
    }

    @Override
    public final ActivityComponentBuilder activityComponentBuilder() {
        // Each activity gets its own component under this retained component.
        return new ActivityComponentBuilder() {
            // The activity argument is dropped, so the built component keeps no reference to it.
            @Override
            public ActivityComponentBuilder activity(Activity activity) {
                return this;
            }

            @Override
            public dagger.hilt.android.components.ActivityComponent build() {
                // A new FragmentComponent per build call, each with its own cached factory
                // provider.
                return new FragmentComponent(appDependencies, viewModelComponent);
            }
        };
    }
}
