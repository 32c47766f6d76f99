/*
 * Gives a dialog fragment its Hilt component by acting as the component manager itself:
 * generatedComponent builds a FragmentComponentManager on first call under componentLock and
 * returns that manager's component. The first attach wraps the host context through inject, reads
 * the component and checks it as a TranslationsOnboardingDialogFragmentInjector. The wrapper is
 * shared by getContext and the activity check in onAttach(Activity), and it exists only after an
 * attach has supplied a framework context.
 */
package com.branelor.auth.login.ui;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

import androidx.lifecycle.ViewModelProvider;
import android.content.ContextWrapper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;

import dagger.hilt.internal.Preconditions;
import app.branelor.support.AppDataBridge;

import app.auth.login.AppConfig;
import injection.TranslationsOnboardingDialogFragmentInjector;

public abstract class Hilt_TranslationsOnboardingDialogFragment extends DialogFragment implements GeneratedComponentManager<Object> {
    public ContextWrapper componentManager;
    public boolean injected;
    /**
     * Volatile so the unlocked read in generatedComponent sees a fully built manager.
     */
    public volatile FragmentComponentManager generatedComponentHolder;
    public final Object componentLock = new Object();
    public boolean needsContextWrap;

    public Hilt_TranslationsOnboardingDialogFragment() {
        super();
        injected = false;
    }

    @Override
    public final Object generatedComponent() {
        // Builds the manager inline; the inner null test inside the lock keeps two threads from
        // each building one.
        if (this.generatedComponentHolder == null) {
            Object componentLock = this.componentLock;
            synchronized (componentLock) {
                if (this.generatedComponentHolder == null) {
                    this.generatedComponentHolder = new FragmentComponentManager(this);
                }
            }
        }
        return this.generatedComponentHolder.generatedComponent();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        final ContextWrapper componentManager = this.componentManager;
        final boolean sameActivity = componentManager == null || FragmentComponentManager.findActivity(componentManager) == activity;
        // A first attach passes with no wrapper; attaching to a different activity later throws
        // IllegalStateException.
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.inject();
        if (!this.injected) {
            this.injected = true;
            TranslationsOnboardingDialogFragmentInjector component = (TranslationsOnboardingDialogFragmentInjector) this.generatedComponent();
            TranslationsOnboardingDialogFragment fragment = (TranslationsOnboardingDialogFragment) this;
            // NullPointerException here if the component is null; the flag is already set, so no
            // later attach retries.
            component.getClass();
        }
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        this.inject();
        // Skipped if onAttach(Activity) already ran for this instance.
        if (!this.injected) {
            this.injected = true;
            TranslationsOnboardingDialogFragmentInjector component = (TranslationsOnboardingDialogFragmentInjector) this.generatedComponent();
            TranslationsOnboardingDialogFragment fragment = (TranslationsOnboardingDialogFragment) this;
            component.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(final Bundle bundle) {
        final LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The wrapper ties inflated views to this fragment so they can reach its component.
        return onGetLayoutInflater.cloneInContext((Context)FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return AppDataBridge.factory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Context getContext() {
        // Example: after detach, null is returned when needsContextWrap is false, and the earlier
        // wrapper is returned otherwise.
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
