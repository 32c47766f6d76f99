/*
 * Gives a document details fragment its injection context. The fragment's own context is wrapped
 * once, and that wrapper is returned from getContext(). Inflaters are cloned into a fragment-bound
 * wrapper, so inflated views see it too. Both onAttach overloads build the wrapper first. On the
 * first attach only, they mark the fragment injected and fetch its component from the lazily built
 * FragmentComponentManager as a ModuleComponent.
 */
package com.branelor.materials.documents.ui;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelProvider;
import app.branelor.support.AppDataBridge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import common.FragmentHelper;

import app.auth.login.AppConfig;

import app.core.ModuleComponent;

public abstract class Hilt_DocumentDetailsFragment extends Fragment implements GeneratedComponentManagerHolder {
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    /**
     * Built once by initContextWrapper() and then reused. Later attaches leave it as is, which is
     * why onAttach(Activity) compares its activity with the new one.
     */
    public ContextWrapper contextWrapper;
    /**
     * Recorded together with the wrapper, from the context seen at that moment. getContext() reads
     * it when the raw context is null.
     */
    public boolean hasBaseContext;

    public final void initContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // super.getContext() is used here, not this.getContext(). The override calls back into
            // this method while the wrapper is still null, so it would recurse.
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
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // The condition holds on the first attach (no wrapper yet) or when the existing wrapper
        // resolves to the same activity being attached.
        FragmentHelper.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        if (this.injected) {
            return;
        }
        // Set before the lookup, so the next onAttach call, through either overload, returns
        // early.
        this.injected = true;
        ModuleComponent documentNameHolder = (ModuleComponent) generatedComponent();
        DocumentDetailsFragment documentDetailsFragment = (DocumentDetailsFragment) this;
        // getClass() throws NullPointerException here if generatedComponent() returned null.
        documentNameHolder.getClass();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        if (this.injected) {
            return;
        }
        this.injected = true;
        ModuleComponent documentNameHolder = (ModuleComponent) generatedComponent();
        DocumentDetailsFragment documentDetailsFragment = (DocumentDetailsFragment) this;
        documentNameHolder.getClass();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // The clone keeps the inflater's settings but inflates views with a wrapper tied to this
        // fragment.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // AppDataBridge.factory receives this fragment and the factory that Fragment supplies by
        // default.
        return AppDataBridge.factory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Context getContext() {
        // Once a base context has been recorded, the wrapper is still returned after
        // super.getContext() becomes null.
        if (super.getContext() == null && !this.hasBaseContext) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }
}
