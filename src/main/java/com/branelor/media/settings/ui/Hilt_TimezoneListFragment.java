/*
 * Binds the timezone list fragment to a Hilt fragment component and fetches a SettingsStore from
 * the app dependencies during the first attach. The returned component must be both a TabInjector
 * and a ModuleComponent. A wrapper built once from the host context, along with the context-fix
 * flag, decides what getContext() returns. onGetLayoutInflater() gives inflated views a separate
 * wrapper. The manager, the lock, the injected flag and the wrapper form the state these methods
 * share.
 */
package com.branelor.media.settings.ui;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;

import dagger.hilt.internal.GeneratedComponentManager;

import app.core.ModuleComponent;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import settings.SettingsStore;

import dagger.hilt.internal.Preconditions;
import app.branelor.support.AppDataBridge;

import dagger.hilt.android.flags.FragmentGetContextFix;

import app.media.settings.TabInjector;

/**
 * Base for TimezoneListFragment. The manager is created on first use of generatedComponent(), and the block in J
 * and K runs once.
 */
public abstract class Hilt_TimezoneListFragment extends Fragment implements GeneratedComponentManager {

    /**
     * Volatile so generatedComponent() can test it without the lock and still read a fully built
     * manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public ContextWrapper componentContext;

    /**
     * Starts false, so getContext() returns null until the wrapper has been built.
     */
    public boolean hasParentContext;

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Each call wraps the inflater anew for this fragment, and the clone inflates views with
        // that wrapper as their context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper hiltContextWrapper = componentContext;
        // With no wrapper yet this passes; otherwise the wrapper must lead to the activity being
        // attached, or IllegalStateException is thrown.
        Preconditions.checkState(hiltContextWrapper == null || FragmentComponentManager.findActivity(hiltContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        if (!injected) {
            // The flag is set before generatedComponent(), so either onAttach after the other skips this block, and a
            // throw is not retried.
            injected = true;
            TabInjector timezoneListComponent = ((TabInjector) generatedComponent());
            TimezoneListFragment timezoneListFragment = (TimezoneListFragment) this;
            // This cast needs the object from generatedComponent() to also be a ModuleComponent, or it throws
            // ClassCastException.
            SettingsStore settingsStore = (SettingsStore) ((ModuleComponent) timezoneListComponent).appDependencies.settingsStore();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Unlike the Activity overload, there is no comparison with an earlier wrapper here.
        ensureComponentContext();
        if (!injected) {
            injected = true;
            // Same lookup as the Activity overload, so a component that is not a TabInjector and a
            // ModuleComponent throws ClassCastException here too.
            TabInjector timezoneListComponent = ((TabInjector) generatedComponent());
            TimezoneListFragment timezoneListFragment = (TimezoneListFragment) this;
            SettingsStore settingsStore = (SettingsStore) ((ModuleComponent) timezoneListComponent).appDependencies.settingsStore();
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Default view models come from the factory AppDataBridge.factory builds from this
        // fragment and the superclass default.
        return AppDataBridge.factory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void ensureComponentContext() {
        if (componentContext == null) {
            // Built only while the field is null, so the first host context seen is the one
            // wrapped.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Read from that same context, once, so it always matches the stored wrapper.
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Example: after detach with the flag true, the attach-time wrapper is still returned;
        // with the flag false the result is null.
        if (super.getContext() == null && !hasParentContext) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // Tested again under the lock so that only one manager is ever assigned.
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        // Reads the field after the block, when it holds the single manager every call shares.
        return componentManager.generatedComponent();
    }
}
