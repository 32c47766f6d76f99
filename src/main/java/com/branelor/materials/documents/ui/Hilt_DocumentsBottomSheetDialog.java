/*
 * Supplies injection support for a bottom sheet dialog that lists documents. It lazily creates a
 * FragmentComponentManager, builds one context wrapper from the fragment's context for
 * getContext(), and clones inflaters into a fragment-bound wrapper. Both onAttach overloads call
 * injectIfNeeded(). On its first run, that method fetches the component as a ModuleComponent and
 * installs a DocumentUploadCallback built around this dialog.
 */
package com.branelor.materials.documents.ui;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import androidx.lifecycle.ViewModelProvider;
import app.branelor.support.AppDataBridge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import common.FragmentHelper;

import app.auth.login.AppConfig;

import app.core.ModuleComponent;

import callbacks.DialogCallback;


public abstract class Hilt_DocumentsBottomSheetDialog extends BottomSheetDialogFragment implements GeneratedComponentManagerHolder {
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    /**
     * Set once from the first non-repeated initContextWrapper() call, then handed out by
     * getContext() for the rest of the fragment's life.
     */
    public ContextWrapper contextWrapper;
    public boolean hasBaseContext;

    public final void initContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // The raw context comes from super.getContext() because the override would re-enter
            // this method before the wrapper exists.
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
        // On a repeat attach the stored wrapper must resolve to the same activity. On the first
        // attach there is no wrapper, so the condition holds.
        FragmentHelper.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        // The wrapper is built before injection, so component lookup happens after the context is
        // wrapped.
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
        // Inflation through the returned clone uses a wrapper tied to this fragment, not the raw
        // inflater context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes this fragment and Fragment's own default factory to AppDataBridge.factory.
        return AppDataBridge.factory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Context getContext() {
        // With no attached context and no recorded base context this returns null. Otherwise it
        // returns the wrapper, creating it if needed.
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
        // Marked first, so a second attach skips the callback setup even if the lookup below
        // fails.
        this.injected = true;
        // The cast to ModuleComponent fails with ClassCastException if the component has another
        // type.
        ModuleComponent documentsBottomSheetDialog_GeneratedInjector = (ModuleComponent) generatedComponent();
        DocumentsBottomSheetDialog documentsBottomSheetDialog = (DocumentsBottomSheetDialog) this;
        // The callback is built around this same dialog instance, so it keeps a reference back to
        // the fragment that owns it.
        documentsBottomSheetDialog.setDialogCallback(new app.documents.DocumentUploadCallback(documentsBottomSheetDialog));
    }
}
