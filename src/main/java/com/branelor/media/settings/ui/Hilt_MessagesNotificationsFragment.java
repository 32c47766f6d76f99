/*
 * Attaches the messages notifications fragment to a Hilt fragment component and pulls a
 * SettingsStore from the app dependencies during the first attach. generatedComponent() builds the
 * FragmentComponentManager on first use under a lock. The component it returns must be both a
 * PanelInjector and a ModuleComponent. A context wrapper built once from the host context backs
 * getContext(), and onGetLayoutInflater() wraps inflation separately. The injected flag keeps both
 * onAttach overloads from repeating the fetch.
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

import app.media.settings.PanelInjector;

public abstract class Hilt_MessagesNotificationsFragment extends Fragment implements GeneratedComponentManager {

    /**
     * Volatile so that the unlocked null check in generatedComponent() reads a fully constructed
     * manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public ContextWrapper componentContext;

    /**
     * Set with the wrapper in ensureComponentContext() and read only by getContext().
     */
    public boolean hasParentContext;

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Every call creates a new wrapper around the inflater, tied to this fragment.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper hiltContextWrapper = componentContext;
        // Passes on first attach; afterward it passes only when the stored wrapper's activity is
        // the one given, otherwise IllegalStateException.
        Preconditions.checkState(hiltContextWrapper == null || FragmentComponentManager.findActivity(hiltContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        if (!injected) {
            // The flag is set before generatedComponent(), so the block runs at most once across both onAttach overloads, even if
            // it throws.
            injected = true;
            PanelInjector messagesNotificationsComponent = ((PanelInjector) generatedComponent());
            MessagesNotificationsFragment messagesNotificationsFragment = (MessagesNotificationsFragment) this;
            // The object from generatedComponent() must also be a ModuleComponent, or this cast throws
            // ClassCastException.
            SettingsStore settingsStore = (SettingsStore) ((ModuleComponent) messagesNotificationsComponent).appDependencies.settingsStore();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // This overload skips the activity comparison and goes straight to creating the wrapper.
        ensureComponentContext();
        if (!injected) {
            injected = true;
            // Same fetch as the Activity overload, with the same need for the component to be a
            // PanelInjector and a ModuleComponent.
            PanelInjector messagesNotificationsComponent = ((PanelInjector) generatedComponent());
            MessagesNotificationsFragment messagesNotificationsFragment = (MessagesNotificationsFragment) this;
            SettingsStore settingsStore = (SettingsStore) ((ModuleComponent) messagesNotificationsComponent).appDependencies.settingsStore();
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // AppDataBridge.factory receives this fragment and the default factory, and its result
        // serves default view-model lookups.
        return AppDataBridge.factory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void ensureComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Taken from the same host context as the wrapper, once, so it stays fixed for the
            // fragment's life.
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Before first attach this returns null, because the host context is null and the flag is
        // still false.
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
                // The inner check runs under the lock, so only the first thread to get there
                // creates the manager.
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        // Reads the field after the block, when it is sure to hold the single shared manager.
        return componentManager.generatedComponent();
    }
}
