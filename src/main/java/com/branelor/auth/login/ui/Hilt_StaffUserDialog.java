/*
 * Gives a dialog fragment access to its Hilt component: the first attach builds a
 * FragmentComponentManager on demand, reads the component and checks it as a DialogInjector.
 * inject wraps the framework context once, and that wrapper is shared by getContext and by the
 * activity match in onAttach(Activity). The methods are final, so subclasses cannot skip these
 * steps, and a wrapper exists only once an attach has supplied a context.
 */
package com.branelor.auth.login.ui;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;

import dagger.hilt.internal.Preconditions;
import app.branelor.support.AppDataBridge;

import app.auth.login.AppConfig;
import app.auth.login.DialogInjector;

public abstract class Hilt_StaffUserDialog extends DialogFragment implements GeneratedComponentManagerHolder {
    /**
     * Built from the first non-null framework context and reused; findActivity on it names the
     * host activity that is checked on reattach.
     */
    public ContextWrapper componentManager;
    public boolean injected;
    public volatile FragmentComponentManager generatedComponentHolder;
    public final Object componentLock = new Object();
    public boolean needsContextWrap;

    public Hilt_StaffUserDialog() {
        super();
        injected = false;
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Both threads may see null here, but only the one inside the lock that still sees null
        // creates the manager.
        if (this.generatedComponentHolder == null) {
            Object componentLock = this.componentLock;
            synchronized (componentLock) {
                if (this.generatedComponentHolder == null) {
                    this.generatedComponentHolder = new FragmentComponentManager(this);
                }
            }
        }
        return this.generatedComponentHolder;
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        final ContextWrapper componentManager = this.componentManager;
        // True on a first attach with no wrapper; on a reattach, true only if the wrapper leads to
        // this same activity.
        final boolean sameActivity = componentManager == null || FragmentComponentManager.findActivity(componentManager) == activity;
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.inject();
        if (!this.injected) {
            this.injected = true;
            DialogInjector component = (DialogInjector) this.generatedComponent();
            StaffUserDialog dialog = (StaffUserDialog) this;
            component.getClass();
        }
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        this.inject();
        // injected is set before the lookup, so if the lookup throws it is not tried again on a
        // later attach.
        if (!this.injected) {
            this.injected = true;
            DialogInjector component = (DialogInjector) this.generatedComponent();
            StaffUserDialog dialog = (StaffUserDialog) this;
            component.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(final Bundle bundle) {
        final LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Each call clones the inflater into a new wrapper, so inflated views see this fragment's
        // component.
        return onGetLayoutInflater.cloneInContext((Context)FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return AppDataBridge.factory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Context getContext() {
        // Example: a detached dialog with needsContextWrap true still gets its old wrapper back;
        // with false it gets null.
        if (super.getContext() == null && !this.needsContextWrap) {
            return null;
        }
        this.inject();
        return this.componentManager;
    }

    public final void inject() {
        if (this.componentManager == null) {
            this.componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.needsContextWrap = AppConfig.needsWrap(super.getContext());
        }
    }
}
