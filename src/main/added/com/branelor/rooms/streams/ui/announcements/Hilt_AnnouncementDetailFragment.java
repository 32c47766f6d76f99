/*
 * Base for the announcement detail bottom sheet, giving it a Hilt fragment component through
 * wrapped contexts. Here inject() itself wraps the host context, and each onAttach overload sets
 * the injected flag after calling it. getContext returns the stored wrapper, while the sheet's
 * inflater is cloned with a wrapper bound to this fragment. The component manager is built once,
 * on first request, and AppDataBridge.factory receives this fragment and the default view-model
 * factory. The overrides are final.
 */
package com.branelor.rooms.streams.ui.announcements;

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
 * Base for AnnouncementDetailFragment (a bottom sheet), in the form of the other Hilt_* bases:
 * keeps one lazily built component, wraps the context with it and hands out the view-model factory
 * of the graph. The sheet has no injected fields.
 */
public abstract class Hilt_AnnouncementDetailFragment extends BottomSheetDialogFragment implements GeneratedComponentManagerHolder {
    public ContextWrapper componentManager;
    public boolean injected;
    public volatile FragmentComponentManager generatedComponentHolder;
    public final Object componentLock = new Object();
    public boolean needsContextWrap;

    public Hilt_AnnouncementDetailFragment() {
        super();
        injected = false;
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking on the volatile field: once the manager is set, reads skip the
        // lock, and racing first calls still store only one manager.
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
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        final ContextWrapper componentManager = this.componentManager;
        // Compares the activity found from an earlier wrapper with the one now attaching. It is
        // true on a first attach, when no wrapper exists, and false after a move to another
        // activity.
        final boolean sameActivity = componentManager == null || FragmentComponentManager.findActivity(componentManager) == activity;
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // inject() here builds the wrapper only, which is why the flag is set on the next line.
        this.inject();
        this.injected = true;
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        // Both overloads go through the same guarded inject(), so a second call during one attach
        // keeps the first wrapper.
        this.inject();
        this.injected = true;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(final Bundle bundle) {
        final LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // The inflater comes from the sheet's superclass and is cloned so that views inflated for
        // the sheet see a context wrapped around this fragment.
        return inflater.cloneInContext((Context) FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final void inject() {
        if (this.componentManager == null) {
            this.componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // The wrapper and the flag are derived from one host context, once, and never reset.
            this.needsContextWrap = AppConfig.needsWrap(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Returns null before any attach, because the flag is only set together with the wrapper.
        // After that, the saved wrapper is returned, even if the host context is null.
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
