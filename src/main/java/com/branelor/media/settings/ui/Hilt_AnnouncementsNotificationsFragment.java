/*
 * Hooks the announcements notifications fragment into a Hilt fragment component. On attach it
 * makes one wrapper around the host context and records the context-fix flag beside it. It then
 * fetches the component once and hands the wrapper out through getContext(). onGetLayoutInflater()
 * gives inflated views their own wrapper, and view-model defaults go through
 * AppDataBridge.factory. The manager field, its lock, the injected flag and the wrapper are shared
 * state across these calls.
 */
package com.branelor.media.settings.ui;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;

import dagger.hilt.internal.GeneratedComponentManager;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.internal.Preconditions;
import app.branelor.support.AppDataBridge;

import dagger.hilt.android.flags.FragmentGetContextFix;

import app.media.settings.PageInjector;

/**
 * Base for AnnouncementsNotificationsFragment. The manager is created on first use of generatedComponent(), and the
 * block in both onAttach overloads runs once.
 */
public abstract class Hilt_AnnouncementsNotificationsFragment extends Fragment implements GeneratedComponentManager {

    /**
     * Written only inside the lock and read without it, so volatile is what makes the fast-path
     * read see a complete object.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public ContextWrapper componentContext;

    /**
     * Default false until ensureComponentContext() first runs, so getContext() returns null before
     * any attach.
     */
    public boolean hasParentContext;

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Each call clones into a new wrapper tied to this fragment, separate from
        // componentContext.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper hiltContextWrapper = componentContext;
        // Throws IllegalStateException when a wrapper already exists and its activity differs from
        // the one passed; with no wrapper yet, the check always passes.
        Preconditions.checkState(hiltContextWrapper == null || FragmentComponentManager.findActivity(hiltContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        if (!injected) {
            // The flag is marked before generatedComponent() is called, so the other onAttach skips this block
            // even if the first one threw.
            injected = true;
            // Nothing is injected into this fragment
            PageInjector announcementsNotificationsComponent = ((PageInjector) generatedComponent());
            // The cast requires this instance to be an AnnouncementsNotificationsFragment, or it
            // throws ClassCastException.
            AnnouncementsNotificationsFragment announcementsNotificationsFragment = (AnnouncementsNotificationsFragment) this;
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Runs after super.onAttach so the host context it wraps is already set.
        ensureComponentContext();
        if (!injected) {
            injected = true;
            // Nothing is injected into this fragment
            PageInjector announcementsNotificationsComponent = ((PageInjector) generatedComponent());
            AnnouncementsNotificationsFragment announcementsNotificationsFragment = (AnnouncementsNotificationsFragment) this;
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Default view models for this fragment are built by the factory AppDataBridge.factory
        // returns from this fragment and the superclass default.
        return AppDataBridge.factory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void ensureComponentContext() {
        if (componentContext == null) {
            // Built once from the host context present at that moment; later calls keep it because
            // the field is no longer null.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Computed from the same context as the wrapper and stored once, so it cannot change
            // while the wrapper lives.
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Once a parent context was recorded, the wrapper is returned even after super.getContext() becomes
        // null.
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
                // The inner test keeps two racing threads from each storing a different manager.
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        // The component comes from the manager, so repeated calls share the one manager built
        // above.
        return componentManager.generatedComponent();
    }
}
