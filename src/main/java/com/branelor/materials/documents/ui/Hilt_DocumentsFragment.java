/*
 * Supplies injection support for a documents list fragment. It lazily creates a
 * FragmentComponentManager, builds a context wrapper once, returns it from getContext(), and
 * clones inflaters into a wrapper bound to this fragment. Both onAttach overloads call
 * injectIfNeeded(). On its first run, that method casts the component to DocumentsScreen and
 * ModuleComponent and fills the fragment's viewModelFactory and downloadFileManager.
 * AppDataBridge.factory supplies the default ViewModel factory from this fragment and Fragment's
 * default.
 */
package com.branelor.materials.documents.ui;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import common.FragmentHelper;
import app.branelor.support.AppDataBridge;

import app.auth.login.AppConfig;

import app.core.ModuleComponent;

import files.DownloadFileManager;

import app.media.FormV2UiMapper;

import S7.DocumentsScreen;

public abstract class Hilt_DocumentsFragment extends Fragment implements GeneratedComponentManagerHolder {
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    /**
     * Built once and never replaced, so every getContext() call after attach returns this same
     * wrapper.
     */
    public ContextWrapper contextWrapper;
    /**
     * Captured with the wrapper; it lets getContext() keep returning the wrapper when the raw
     * context is gone.
     */
    public boolean hasBaseContext;

    public final void initContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // super.getContext() avoids the overridden getContext(), which would call back into
            // this method while the wrapper is null.
            this.hasBaseContext = AppConfig.hasBaseContext(super.getContext());
        }
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking keeps a single component manager per fragment while avoiding the lock after the
        // first call.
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
    public final Object generatedComponent() {
        // Every call goes through componentManager(), so the component is always read from the
        // single manager instance.
        return this.componentManager().generatedComponent();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // This passes when no wrapper has been built yet or when the wrapper's activity matches
        // the activity now attaching.
        FragmentHelper.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        injectIfNeeded();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        // The wrapper is built after super.onAttach(context) returns and before injection, so generatedComponent() runs
        // with the wrapper in place.
        injectIfNeeded();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Views inflated through the returned clone see a context wrapper built from this inflater and
        // fragment.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The default factory comes from Fragment and is handed to AppDataBridge.factory together
        // with this fragment.
        return AppDataBridge.factory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Context getContext() {
        // Returns null only when super.getContext() is null and no base context was recorded.
        if (super.getContext() == null && !this.hasBaseContext) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }

    public final void injectIfNeeded() {
        if (this.injected) {
            return;
        }
        // Set before lookup, so if generatedComponent() throws, no later attach retries injection.
        this.injected = true;
        // The component must be both a DocumentsScreen and a ModuleComponent, or one of the two
        // casts throws ClassCastException.
        DocumentsScreen documentsFragment_GeneratedInjector = (DocumentsScreen) generatedComponent();
        DocumentsFragment documentsFragment = (DocumentsFragment) this;
        ((ModuleComponent) documentsFragment_GeneratedInjector).getClass();
        // Both fields are assigned new instances here rather than values taken from the component.
        documentsFragment.viewModelFactory = new FormV2UiMapper(26);
        documentsFragment.downloadFileManager = new DownloadFileManager(2);
    }
}
