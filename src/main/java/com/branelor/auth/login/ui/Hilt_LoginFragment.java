/*
 * Links a login fragment to its Hilt component: the first attach wraps the host context, builds
 * the component manager on demand, and checks that the component is of the expected type and not
 * null. The wrapper made by inject is shared by getContext and by the activity check, and the
 * manager, built once under componentLock, backs generatedComponent. Nothing yields a wrapper
 * until onAttach has supplied a framework context.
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
import app.attachments.upload.QuestionViewModel;

public abstract class Hilt_LoginFragment extends Fragment implements GeneratedComponentManagerHolder {
    /**
     * Null until inject runs; once set it is kept, even after detach.
     */
    public ContextWrapper componentManager;
    public boolean injected;
    public volatile FragmentComponentManager generatedComponentHolder;
    public final Object componentLock = new Object();
    public boolean needsContextWrap;

    public Hilt_LoginFragment() {
        super();
        injected = false;
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // The lock is taken only while the manager is null; the inner test keeps a racing thread
        // from replacing one already built.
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
        // Reattaching to another activity makes checkState throw IllegalStateException; the first
        // attach, with no wrapper, always passes.
        final boolean sameActivity = componentManager == null || FragmentComponentManager.findActivity(componentManager) == activity;
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.inject();
        if (!this.injected) {
            this.injected = true;
            QuestionViewModel component = (QuestionViewModel) this.generatedComponent();
            LoginFragment fragment = (LoginFragment) this;
            // getClass throws NullPointerException if the component is null; the casts above throw
            // ClassCastException on a wrong type.
            component.getClass();
        }
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        this.inject();
        // Skipped when onAttach(Activity) already ran for this instance, since injected is then
        // true.
        if (!this.injected) {
            this.injected = true;
            QuestionViewModel component = (QuestionViewModel) this.generatedComponent();
            LoginFragment fragment = (LoginFragment) this;
            component.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(final Bundle bundle) {
        final LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        return onGetLayoutInflater.cloneInContext((Context)FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    public final void inject() {
        if (this.componentManager == null) {
            this.componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Read while the context is still available, so that after detach getContext can
            // decide whether to return the wrapper or null.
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
        // Hands this fragment and the framework default factory to AppDataBridge.factory and
        // returns its result.
        return AppDataBridge.factory(this, super.getDefaultViewModelProviderFactory());
    }
}
