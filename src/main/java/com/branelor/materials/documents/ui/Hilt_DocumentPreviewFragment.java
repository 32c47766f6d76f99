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

import chat.mapper.DispatchersProvider;

import files.DownloadFileManager;

import injectors.DocumentPreviewFragment_GeneratedInjector;

/**
 * This type may only be extended by DocumentPreviewFragment, since injectIfNeeded casts this to
 * it.
 */
public abstract class Hilt_DocumentPreviewFragment extends s_2 implements b_2 {
    public volatile f_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public j_2 contextWrapper;
    public boolean hasBaseContext;

    /**
     * Created lazily and kept for the fragment's lifetime. hasBaseContext is captured together
     * with the wrapper.
     */
    public final void initContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = new j_2(super.r(), this);
            this.hasBaseContext = AppConfig.hasBaseContext(super.r());
        }
    }

    @Override
    public final Object d() {
        // The second null check inside the lock stops a thread that waited on the lock from
        // replacing a manager that another thread already created.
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
        // A second attach is allowed only when f_2.b of the existing wrapper is the same activity.
        FragmentHelper.checkState(contextWrapper == null || f_2.b(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        injectIfNeeded();
    }

    @Override
    public final void K(Context context) {
        super.K(context);
        // Runs after super.K(context) has returned, so the wrapper is built only after the
        // superclass handles the context.
        initContextWrapper();
        injectIfNeeded();
    }

    @Override
    public final LayoutInflater Q(Bundle bundle) {
        LayoutInflater inflater = super.Q(bundle);
        // The clone uses a j_2 built from this inflater and fragment. The inflater passed to
        // cloneInContext is left unchanged.
        return inflater.cloneInContext(new j_2(inflater, this));
    }

    @Override
    public final w0_2 o() {
        return FragmentHelper.wrapFactory(this, super.o());
    }

    @Override
    public final Context r() {
        // Falls back to null only while there is neither a super context nor a recorded base
        // context.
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
        // Set before d() is resolved, so a failure there is never retried on a later attach.
        this.injected = true;
        DocumentPreviewFragment_GeneratedInjector documentPreviewFragment_GeneratedInjector = (DocumentPreviewFragment_GeneratedInjector) d();
        DocumentPreviewFragment documentPreviewFragment = (DocumentPreviewFragment) this;
        ((ModuleComponent) documentPreviewFragment_GeneratedInjector).getClass();
        // Each injection assigns new instances. The flag above keeps later attaches from replacing
        // them.
        documentPreviewFragment.downloadFileManager = new DownloadFileManager(2);
        documentPreviewFragment.documentHelper = new DispatchersProvider(0);
    }
}
