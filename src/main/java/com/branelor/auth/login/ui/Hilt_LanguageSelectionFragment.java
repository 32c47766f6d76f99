/*
 * Attaches a Hilt component to a fragment: inject wraps the framework context once,
 * componentManager builds the FragmentComponentManager once under componentLock, and the first
 * attach reads the component and pulls a scoped instance from its fragmentComponent provider.
 * getContext hands out the stored wrapper, and onGetLayoutInflater builds a fresh wrapper around
 * each inflater. getContext can return the wrapper only after inject has seen a non-null framework
 * context, which onAttach supplies.
 */
package com.branelor.auth.login.ui;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import app.core.ModuleComponent;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import factory.Factory;

import dagger.hilt.internal.Preconditions;
import app.branelor.support.AppDataBridge;

import app.auth.login.AppConfig;
import S7.DocumentNameHolder;

public abstract class Hilt_LanguageSelectionFragment extends Fragment implements GeneratedComponentManagerHolder {
    public ContextWrapper componentManager;
    public boolean injected;
    public volatile FragmentComponentManager generatedComponentHolder;
    public final Object componentLock = new Object();
    public boolean needsContextWrap;

    public Hilt_LanguageSelectionFragment() {
        super();
        injected = false;
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the inner null test stops two threads from each building a
        // manager, and the volatile field lets the unlocked read see a fully built one.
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
        // A first attach has no wrapper and passes; a later one passes only if the wrapper still
        // leads to the same activity, otherwise checkState throws IllegalStateException.
        final boolean sameActivity = componentManager == null || FragmentComponentManager.findActivity(componentManager) == activity;
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.inject();
        // The flag is set before the component is read, so this block runs once per instance even
        // if both onAttach overloads run.
        if (!this.injected) {
            this.injected = true;
            DocumentNameHolder component = (DocumentNameHolder) this.generatedComponent();
            LanguageSelectionFragment fragment = (LanguageSelectionFragment) this;
            // Throws ClassCastException if the component is not a ModuleComponent or the provider
            // yields something other than a Factory.
            Factory location = (Factory) ((ModuleComponent) component).fragmentComponent.scopedInstanceProvider.get();
        }
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        this.inject();
        if (!this.injected) {
            this.injected = true;
            DocumentNameHolder component = (DocumentNameHolder) this.generatedComponent();
            LanguageSelectionFragment fragment = (LanguageSelectionFragment) this;
            Factory location = (Factory) ((ModuleComponent) component).fragmentComponent.scopedInstanceProvider.get();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(final Bundle bundle) {
        final LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Inflated views get a context tied to this fragment, so they can reach its component.
        return onGetLayoutInflater.cloneInContext((Context)FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    public final void inject() {
        if (this.componentManager == null) {
            this.componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.needsContextWrap = AppConfig.needsWrap(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Example: after detach super.getContext() is null; with needsContextWrap false this
        // returns null, and with it true the earlier wrapper is returned, because inject leaves an
        // existing wrapper alone.
        if (super.getContext() == null && !this.needsContextWrap) {
            return null;
        }
        this.inject();
        return this.componentManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return AppDataBridge.factory(this, super.getDefaultViewModelProviderFactory());
    }
}
