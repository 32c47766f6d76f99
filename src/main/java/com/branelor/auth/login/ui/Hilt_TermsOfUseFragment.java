/*
 * Connects a fragment to its Hilt component: inject wraps the framework context once,
 * componentManager builds the FragmentComponentManager once under componentLock, and the first
 * attach fetches the component and checks it as a ThreadType. getContext returns the stored
 * wrapper, and onGetLayoutInflater makes a new one for each inflater. A wrapper is available only
 * after an attach has given inject a framework context.
 */
package com.branelor.auth.login.ui;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.internal.Preconditions;
import app.branelor.support.AppDataBridge;

import app.auth.login.AppConfig;
import app.auth.login.ThreadType;

public abstract class Hilt_TermsOfUseFragment extends Fragment implements GeneratedComponentManagerHolder {
    public ContextWrapper componentManager;
    public boolean injected;
    public volatile FragmentComponentManager generatedComponentHolder;
    public final Object componentLock = new Object();
    /**
     * Set alongside the wrapper from AppConfig.needsWrap; decides whether getContext keeps
     * returning the wrapper once detached.
     */
    public boolean needsContextWrap;

    public Hilt_TermsOfUseFragment() {
        super();
        injected = false;
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the outer test avoids the lock after the first build, and the
        // inner one stops a second build.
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
        // Throws IllegalStateException when a fragment already wrapped for one activity is
        // attached to another.
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.inject();
        if (!this.injected) {
            this.injected = true;
            ThreadType component = (ThreadType) this.generatedComponent();
            TermsOfUseFragment fragment = (TermsOfUseFragment) this;
            // Throws NullPointerException if the component is null; a component of another type
            // fails earlier at the cast.
            component.getClass();
        }
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        this.inject();
        // Runs only on the first attach of this instance; onAttach(Activity) shares the flag.
        if (!this.injected) {
            this.injected = true;
            ThreadType component = (ThreadType) this.generatedComponent();
            TermsOfUseFragment fragment = (TermsOfUseFragment) this;
            component.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(final Bundle bundle) {
        final LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        return onGetLayoutInflater.cloneInContext((Context)FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    public final void inject() {
        // No-op once a wrapper exists, so a later host context is not rewrapped.
        if (this.componentManager == null) {
            this.componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.needsContextWrap = AppConfig.needsWrap(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        if (super.getContext() == null && !this.needsContextWrap) {
            return null;
        }
        this.inject();
        return this.componentManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The framework's default factory is passed to AppDataBridge.factory, whose result is
        // returned instead.
        return AppDataBridge.factory(this, super.getDefaultViewModelProviderFactory());
    }
}
