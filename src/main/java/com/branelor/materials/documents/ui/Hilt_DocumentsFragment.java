package com.branelor.materials.documents.ui;

import Pj.f_2;
import Pj.j_2;

import Rj.b_2;

import T1.s_2;

import Y1.w0_2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import common.FragmentHelper;

import app.auth.login.AppConfig;

import app.core.ModuleComponent;

import files.DownloadFileManager;

import app.media.FormV2UiMapper;

import injectors.DocumentsFragment_GeneratedInjector;

/**
 * Only DocumentsFragment may extend this type, because injectIfNeeded casts this to it.
 */
public abstract class Hilt_DocumentsFragment extends s_2 implements b_2 {
    public volatile f_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public j_2 contextWrapper;
    public boolean hasBaseContext;

    /**
     * Idempotent: the wrapper and hasBaseContext are fixed on the first call and never rebuilt.
     */
    public final void initContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = new j_2(super.r(), this);
            this.hasBaseContext = AppConfig.hasBaseContext(super.r());
        }
    }

    @Override
    public final Object d() {
        // Double-checked locking keeps a single f_2 per fragment while avoiding the lock after the
        // first call.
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
        // The first attach always passes, because no wrapper exists yet. Later attaches must
        // resolve to the same activity.
        FragmentHelper.checkState(contextWrapper == null || f_2.b(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        injectIfNeeded();
    }

    @Override
    public final void K(Context context) {
        super.K(context);
        initContextWrapper();
        // The wrapper is built after super.K(context) returns and before injection, so d() runs
        // with the wrapper in place.
        injectIfNeeded();
    }

    @Override
    public final LayoutInflater Q(Bundle bundle) {
        LayoutInflater inflater = super.Q(bundle);
        // Views inflated through the returned clone see a j_2 built from this inflater and
        // fragment.
        return inflater.cloneInContext(new j_2(inflater, this));
    }

    @Override
    public final w0_2 o() {
        return FragmentHelper.wrapFactory(this, super.o());
    }

    @Override
    public final Context r() {
        // Returns null only when super.r() is null and no base context was recorded.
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
        // Set before lookup, so if d() throws, no later attach retries injection.
        this.injected = true;
        DocumentsFragment_GeneratedInjector documentsFragment_GeneratedInjector = (DocumentsFragment_GeneratedInjector) d();
        DocumentsFragment documentsFragment = (DocumentsFragment) this;
        ((ModuleComponent) documentsFragment_GeneratedInjector).getClass();
        // Both fields get new objects on the single injection pass.
        documentsFragment.viewModelFactory = new FormV2UiMapper(26);
        documentsFragment.downloadFileManager = new DownloadFileManager(2);
    }
}
