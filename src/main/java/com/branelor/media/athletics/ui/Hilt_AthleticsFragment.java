/*
 * Supplies injection support for an athletics fragment. It lazily creates a
 * FragmentComponentManager, builds one context wrapper from the fragment's context for
 * getContext(), and clones inflaters into a fragment-bound wrapper. Both onAttach overloads do
 * their own injection inline. They build the wrapper, then on the first attach mark the fragment
 * injected and fetch its component as an AthleticsComponent; no fields are assigned. The ViewModel
 * factory comes from AppDataBridge.factory.
 */
package com.branelor.media.athletics.ui;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import athletics.AthleticsComponent;

import dagger.hilt.internal.Preconditions;
import app.branelor.support.AppDataBridge;

import app.auth.login.AppConfig;

public abstract class Hilt_AthleticsFragment extends Fragment implements GeneratedComponentManagerHolder {
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    /**
     * Assigned once by initContextWrapper() and kept across later attaches, which
     * onAttach(Activity) relies on for its same-activity check.
     */
    public ContextWrapper contextWrapper;
    public boolean hasBaseContext;

    public final void initContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // The raw context is read through super.getContext() because the overridden
            // getContext() would call back here while the wrapper is still null.
            this.hasBaseContext = AppConfig.hasBaseContext(super.getContext());
        }
    }

    @Override
    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Preconditions.checkState throws IllegalStateException with this message when a new
        // activity differs from the one the existing wrapper belongs to.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        if (this.injected) {
            return;
        }
        // Set before the lookup, so the other onAttach overload returns early if it runs later.
        this.injected = true;
        // This throws ClassCastException if the component is not an AthleticsComponent. The
        // getClass() call below throws NullPointerException if it is null.
        AthleticsComponent athleticsComponent = (AthleticsComponent) generatedComponent();
        AthleticsFragment athleticsFragment = (AthleticsFragment) this;
        athleticsComponent.getClass();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        if (this.injected) {
            return;
        }
        this.injected = true;
        AthleticsComponent athleticsComponent = (AthleticsComponent) generatedComponent();
        AthleticsFragment athleticsFragment = (AthleticsFragment) this;
        athleticsComponent.getClass();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // The clone inflates views with a context wrapper bound to this fragment.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // This fragment and Fragment's default factory are the two inputs to
        // AppDataBridge.factory.
        return AppDataBridge.factory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Context getContext() {
        // The wrapper is still returned after super.getContext() becomes null, provided a base
        // context was recorded when the wrapper was built.
        if (super.getContext() == null && !this.hasBaseContext) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }
}
