/*
 * Supplies injection support for a document preview fragment. It lazily creates a
 * FragmentComponentManager, builds a context wrapper once from the fragment's context, returns
 * that wrapper from getContext(), and clones inflaters into a fragment-bound wrapper. Both
 * onAttach overloads route to injectIfNeeded(). On its first run, that method fetches the
 * component as a ModuleComponent and assigns the fragment's downloadFileManager and
 * documentHelper.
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

import chat.mapper.DispatchersProvider;

import files.DownloadFileManager;


public abstract class Hilt_DocumentPreviewFragment extends Fragment implements GeneratedComponentManagerHolder {
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    /**
     * Shared by initContextWrapper() and getContext(); it is assigned only while null and never
     * reset.
     */
    public ContextWrapper contextWrapper;
    public boolean hasBaseContext;

    public final void initContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // This reads super.getContext() because the overridden getContext() calls
            // initContextWrapper() and would loop while the wrapper is still null.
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
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // This passes when no wrapper exists yet or when the wrapper's activity is the one now
        // being attached.
        FragmentHelper.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        // Both overloads end in injectIfNeeded(), so whichever attach runs first performs
        // injection and every later call returns at once.
        injectIfNeeded();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        injectIfNeeded();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // The cloned inflater builds views with a context wrapper bound to this fragment rather
        // than the plain inflater context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The default factory from Fragment is handed to AppDataBridge.factory along with this
        // fragment.
        return AppDataBridge.factory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Context getContext() {
        // Returns null before any context is attached, unless a base context was recorded earlier.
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
        // The flag is set before generatedComponent() runs, so a throwing lookup is not retried on
        // a later attach.
        this.injected = true;
        ModuleComponent documentPreviewFragment_GeneratedInjector = (ModuleComponent) generatedComponent();
        DocumentPreviewFragment documentPreviewFragment = (DocumentPreviewFragment) this;
        ((ModuleComponent) documentPreviewFragment_GeneratedInjector).getClass();
        // Both dependencies are built here with new, not taken from the component. The component
        // only passes a null check on the line above.
        documentPreviewFragment.downloadFileManager = new DownloadFileManager(2);
        documentPreviewFragment.documentHelper = new DispatchersProvider(0);
    }
}
