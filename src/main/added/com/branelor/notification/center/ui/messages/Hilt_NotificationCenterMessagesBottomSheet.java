/*
 * Adds Hilt's fragment plumbing to a BottomSheetDialogFragment: a FragmentComponentManager made
 * when first asked for, a context wrapper created at attach, a layout inflater cloned into a
 * wrapped context and a view-model factory passed through AppDataBridge. Attaching calls
 * initializeComponentContext and then inject; after that getContext gives out the wrapper, not the
 * raw host context. The wrapper and needsContextWrap are assigned together once and stay for the
 * sheet's life.
 */
package com.branelor.notification.center.ui.messages;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import androidx.lifecycle.ViewModelProvider;

import app.auth.login.AppConfig;
import app.branelor.support.AppDataBridge;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

/**
 * Base for NotificationCenterMessagesBottomSheet (the sheet that shows a message's thread), in the form of the other Hilt fragment bases: builds its component on demand; the
 * screen has no injected fields, so injecting only marks it done.
 */
public abstract class Hilt_NotificationCenterMessagesBottomSheet extends BottomSheetDialogFragment implements GeneratedComponentManagerHolder {
    /**
     * The wrapper getContext returns; unlike componentManager(), which returns the
     * FragmentComponentManager.
     */
    public ContextWrapper componentManager;
    public boolean injected;
    /**
     * Volatile, so a manager seen outside the lock is always fully built.
     */
    public volatile FragmentComponentManager generatedComponentHolder;
    public final Object componentLock = new Object();
    public boolean needsContextWrap;

    public Hilt_NotificationCenterMessagesBottomSheet() {
        super();
        injected = false;
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Outer check: no lock once the manager exists. Inner check under componentLock: two
        // threads that both saw null still build only one.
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
        // A wrapper already made must belong to the activity now attaching; a different one fails
        // with the message below.
        Preconditions.checkState(componentManager == null || FragmentComponentManager.findActivity(componentManager) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initializeComponentContext();
        this.inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.initializeComponentContext();
        // Both onAttach overloads can fire for a single attach, so these two calls are written to
        // be harmless when repeated.
        this.inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The sheet's views are inflated with a context wrapped for this fragment.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    private void initializeComponentContext() {
        if (this.componentManager == null) {
            this.componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Set only when the wrapper is first built, from the same base context, and never
            // updated.
            this.needsContextWrap = AppConfig.needsWrap(super.getContext());
        }
    }

    protected void inject() {
        if (!this.injected) {
            this.injected = true;
        }
    }

    @Override
    public Context getContext() {
        // Null only when the base context is gone and no wrap was asked for; otherwise the
        // wrapper, created now if missing.
        if (super.getContext() == null && !this.needsContextWrap) {
            return null;
        }
        this.initializeComponentContext();
        return this.componentManager;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Lets AppDataBridge.factory wrap the stock factory for this sheet's view models.
        return AppDataBridge.factory(this, super.getDefaultViewModelProviderFactory());
    }
}
