/*
 * Base for the pages fragment that binds it to a Hilt fragment component. Attaching builds one
 * context wrapper from the host context and, once per instance, fetches the component.
 * generatedComponent() obtains that component from a manager it creates on first use under a lock.
 * getContext() returns the wrapper instead of the raw host context, and onGetLayoutInflater()
 * clones the inflater into a wrapper of its own.
 */
package com.branelor.media.pages.ui;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;

import dagger.hilt.internal.GeneratedComponentManager;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.media.pages.ScreenInjector;

import dagger.hilt.internal.Preconditions;
import app.branelor.support.AppDataBridge;

import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class Hilt_PagesFragment extends Fragment implements GeneratedComponentManager<Object> {

    /**
     * Volatile so the unlocked null check in generatedComponent() never sees a half-built manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public ContextWrapper componentContext;

    /**
     * Set in the same step as componentContext and never reset afterward.
     */
    public boolean hasParentContext;

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // A fresh wrapper per call, so views inflated through the clone resolve this fragment's
        // component from their context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper hiltContextWrapper = componentContext;
        // First attach passes because no wrapper exists yet; a later attach passes only if the
        // stored wrapper leads back to the same activity, else IllegalStateException.
        Preconditions.checkState(hiltContextWrapper == null || FragmentComponentManager.findActivity(hiltContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        if (!injected) {
            injected = true;
            // Nothing is injected into this fragment
            ScreenInjector pagesComponent = ((ScreenInjector) generatedComponent());
            PagesFragment pagesFragment = (PagesFragment) this;
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // No comparison with an earlier wrapper here, only the one-time creation.
        ensureComponentContext();
        if (!injected) {
            injected = true;
            // Nothing is injected into this fragment
            ScreenInjector pagesComponent = ((ScreenInjector) generatedComponent());
            PagesFragment pagesFragment = (PagesFragment) this;
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands this fragment and the superclass default to AppDataBridge.factory, whose result
        // becomes the factory used for default view models.
        return AppDataBridge.factory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void ensureComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Read from the same host context the wrapper was built from; it decides whether
            // getContext() still answers once that context is gone.
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Before the first attach both conditions hold, because the flag starts false, so callers
        // get null.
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
                // Checked again under the lock so that only one manager is ever stored, even if
                // two threads pass the outer test together.
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        // Rereads the field, which is non-null here because it was either seen non-null or set
        // inside the lock.
        return componentManager.generatedComponent();
    }
}
