/*
 * Gives its subclass a lazily built fragment component, a context that wraps the host's context
 * for that component, and layout inflaters cloned in such a wrapper. Both onAttach overloads build
 * the wrapper and then request the component once. onAttach(Activity) first checks that an
 * existing wrapper does not belong to a different activity. The default view model factory is
 * whatever AppDataBridge builds over the fragment's own factory.
 */
package com.branelor.media.sytalix.details;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.auth.login.AppConfig;
import app.branelor.support.AppDataBridge;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

/**
 * Base for ESignatureEmailValidationFragment in the form of the other Hilt_* bases: keeps one lazily built component, wraps the
 * context and hands the screen's view models out through the activity's factory. The screen has
 * no injected fields, so injecting only makes sure the component (Ia.ScreenInjector) exists.
 */
public abstract class Hilt_ESignatureEmailValidationFragment extends Fragment implements GeneratedComponentManagerHolder {
    public ContextWrapper componentManager;
    public boolean injected;
    /**
     * Declared volatile so the unlocked null check in componentManager() sees a manager that
     * another thread finished building.
     */
    public volatile FragmentComponentManager generatedComponentHolder;
    public final Object componentLock = new Object();
    public boolean needsContextWrap;

    public Hilt_ESignatureEmailValidationFragment() {
        super();
        injected = false;
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the outer check skips the lock once the manager exists, and the
        // inner check stops two threads that both saw null from each building one.
        if (this.generatedComponentHolder == null) {
            synchronized (this.componentLock) {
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
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        final ContextWrapper componentManager = this.componentManager;
        // True when no wrapper exists yet or when the wrapper's activity is this one; otherwise
        // checkState throws with the message.
        final boolean sameActivity = componentManager == null || FragmentComponentManager.findActivity(componentManager) == activity;
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.inject();
        this.injectOnce();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.inject();
        this.injectOnce();
    }

    private void injectOnce() {
        // The flag limits the component request to the first attach, even when both onAttach
        // overloads run.
        if (!this.injected) {
            this.injected = true;
            Ia.ScreenInjector component = (Ia.ScreenInjector) this.generatedComponent();
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        final LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Views inflated through the fragment get a context that wraps the inflater's own context
        // for this fragment.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final void inject() {
        // Builds the wrapper and reads needsContextWrap once from the base context; later calls
        // keep the first values.
        if (this.componentManager == null) {
            this.componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.needsContextWrap = AppConfig.needsWrap(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Returns null with no host context unless needsContextWrap was set; otherwise it builds
        // the wrapper if needed and returns it.
        if (super.getContext() == null && !this.needsContextWrap) {
            return null;
        }
        this.inject();
        return this.componentManager;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // AppDataBridge gets this fragment and the default factory, and its result decides how
        // view models are created.
        return AppDataBridge.factory(this, super.getDefaultViewModelProviderFactory());
    }
}
