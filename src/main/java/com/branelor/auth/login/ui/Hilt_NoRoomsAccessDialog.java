/*
 * Ties a dialog fragment to its Hilt component: attaching wraps the host context once, and the
 * first attach fetches the component through a lazily built FragmentComponentManager and checks it
 * as a SheetInjector. The same wrapper serves getContext and the activity check in
 * onAttach(Activity), and onGetLayoutInflater wraps the inflater anew on each call. getContext
 * returns a wrapper only after an attach has given inject a framework context.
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
import app.auth.login.SheetInjector;

public abstract class Hilt_NoRoomsAccessDialog extends DialogFragment implements GeneratedComponentManagerHolder {
    public ContextWrapper componentManager;
    /**
     * Marks that the one-time component lookup has run; it is never cleared, so later attaches
     * skip it.
     */
    public boolean injected;
    public volatile FragmentComponentManager generatedComponentHolder;
    public final Object componentLock = new Object();
    public boolean needsContextWrap;

    public Hilt_NoRoomsAccessDialog() {
        super();
        injected = false;
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Unlocked fast path once the manager is built; the volatile field makes that manager
        // visible to other threads.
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
        final boolean sameActivity = componentManager == null || FragmentComponentManager.findActivity(componentManager) == activity;
        // The message is what the thrown IllegalStateException carries when the new activity
        // differs from the wrapped one.
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.inject();
        if (!this.injected) {
            this.injected = true;
            SheetInjector component = (SheetInjector) this.generatedComponent();
            NoRoomsAccessDialog dialog = (NoRoomsAccessDialog) this;
            // A null component throws NullPointerException here; a wrong type fails at the cast
            // above.
            component.getClass();
        }
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        this.inject();
        if (!this.injected) {
            this.injected = true;
            SheetInjector component = (SheetInjector) this.generatedComponent();
            NoRoomsAccessDialog dialog = (NoRoomsAccessDialog) this;
            component.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(final Bundle bundle) {
        final LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The wrapper lets views inflated for the dialog reach this fragment's component.
        return onGetLayoutInflater.cloneInContext((Context)FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return AppDataBridge.factory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Context getContext() {
        // Returns null only when detached and needsContextWrap is false; otherwise it makes the
        // wrapper if needed and returns it.
        if (super.getContext() == null && !this.needsContextWrap) {
            return null;
        }
        this.inject();
        return this.componentManager;
    }

    public final void inject() {
        if (this.componentManager == null) {
            // Uses super.getContext() because the override calls inject, which would recurse.
            this.componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.needsContextWrap = AppConfig.needsWrap(super.getContext());
        }
    }
}
