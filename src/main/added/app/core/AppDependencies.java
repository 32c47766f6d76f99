package app.core;

import android.app.Application;
import android.preference.PreferenceManager;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import java.util.Collections;
import java.util.Set;

import preferences.SharedPreferencesManager;

/**
 * The singleton component: one per application, made by BlackHatApplication. Holds the app-wide
 * providers, and builds the retained component through which Hilt's managers reach the activity
 * and fragment components.
 */
public final class AppDependencies implements HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, FragmentGetContextFix.FragmentGetContextFixEntryPoint, GeneratedComponent {

    public final Application application;

    /** The app's stored settings, in the default preferences file (base URLs such as auth_url). */
    public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

    public AppDependencies(Application application) {
        this.application = application;
        this.sharedPreferencesManagerProvider = DoubleCheck.provider(() -> new SharedPreferencesManager(PreferenceManager.getDefaultSharedPreferences(application)));
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return new ActivityRetainedComponentBuilder() {
            @Override
            public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
                return this;
            }

            @Override
            public ActivityRetainedComponent build() {
                return new ViewModelComponent(AppDependencies.this);
            }
        };
    }

    /** The fix stays on: no module disables it. */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
        return Collections.emptySet();
    }
}
