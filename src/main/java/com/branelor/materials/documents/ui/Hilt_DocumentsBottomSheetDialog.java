package com.branelor.materials.documents.ui;

import Pj.f_2;
import Pj.j_2;

import Rj.b_2;

import Y1.w0_2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import common.FragmentHelper;

import app.auth.login.AppConfig;

import app.core.ModuleComponent;

import callbacks.DialogCallback;

import injectors.DocumentsBottomSheetDialog_GeneratedInjector;

/**
 * Shares the fragment pattern but extends BottomSheetDialogFragment. Only
 * DocumentsBottomSheetDialog may extend it, because of the cast in injectIfNeeded.
 */
public abstract class Hilt_DocumentsBottomSheetDialog extends BottomSheetDialogFragment implements b_2 {
    public volatile f_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public j_2 contextWrapper;
    public boolean hasBaseContext;

    /**
     * Runs at most once. Later calls keep both the first wrapper and the first hasBaseContext
     * value.
     */
    public final void initContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = new j_2(super.r(), this);
            this.hasBaseContext = AppConfig.hasBaseContext(super.r());
        }
    }

    @Override
    public final Object d() {
        // Volatile plus lock: only one f_2 is ever created, even if d() is called from several
        // threads.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new f_2(this);
                }
            }
        }
        return this.componentManager.d();
    }

    @Override
    public final void J(Activity activity) {
        this.k0 = true;
        j_2 contextWrapper = this.contextWrapper;
        // Throws IllegalStateException-style failure via checkState if a wrapper exists whose
        // f_2.b result is another activity.
        FragmentHelper.checkState(contextWrapper == null || f_2.b(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        injectIfNeeded();
    }

    @Override
    public final void K(Context context) {
        super.K(context);
        initContextWrapper();
        // Both J and K call injectIfNeeded, and the injected flag makes whichever comes second a
        // no-op.
        injectIfNeeded();
    }

    @Override
    public final LayoutInflater Q(Bundle bundle) {
        LayoutInflater inflater = super.Q(bundle);
        return inflater.cloneInContext(new j_2(inflater, this));
    }

    @Override
    public final w0_2 o() {
        return FragmentHelper.wrapFactory(this, super.o());
    }

    @Override
    public final Context r() {
        // Returns null only when super.r() is null and hasBaseContext is false. Otherwise it
        // lazily builds and returns the cached wrapper.
        if (super.r() == null && !this.hasBaseContext) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }

    public final void injectIfNeeded() {
        if (this.injected) {
            return;
        }
        // Marked before d() is called, so an exception during lookup leaves the dialog permanently
        // uninjected.
        this.injected = true;
        DocumentsBottomSheetDialog_GeneratedInjector documentsBottomSheetDialog_GeneratedInjector = (DocumentsBottomSheetDialog_GeneratedInjector) d();
        DocumentsBottomSheetDialog documentsBottomSheetDialog = (DocumentsBottomSheetDialog) this;
        // The provider is queried exactly once per dialog instance, and its result is stored in
        // dialogCallback.
        documentsBottomSheetDialog.dialogCallback = (DialogCallback) ((ModuleComponent) documentsBottomSheetDialog_GeneratedInjector).fragmentComponent.dialogCallbackProvider.get();
    }
}
