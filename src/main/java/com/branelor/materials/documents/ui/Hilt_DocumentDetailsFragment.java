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

import injectors.DocumentNameHolder;

/**
 * Injection runs at most once per instance, even though both J and K reach it.
 */
public abstract class Hilt_DocumentDetailsFragment extends s_2 implements b_2 {
    public volatile f_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public j_2 contextWrapper;
    public boolean hasBaseContext;

    /**
     * Built only once. hasBaseContext records whether super.r() had a base context at that moment,
     * and r() relies on that flag later.
     */
    public final void initContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = new j_2(super.r(), this);
            this.hasBaseContext = AppConfig.hasBaseContext(super.r());
        }
    }

    @Override
    public final Object d() {
        // Double-checked locking on a volatile field, so concurrent callers share a single f_2.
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
        // k0 is set before the check below, so it stays true even when the check throws.
        this.k0 = true;
        j_2 contextWrapper = this.contextWrapper;
        // Fails if a wrapper already exists for a different activity. The first attach, with no
        // wrapper yet, always passes.
        FragmentHelper.checkState(contextWrapper == null || f_2.b(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        if (this.injected) {
            return;
        }
        // The flag is set before d() runs, so if d() throws, later calls do not retry.
        this.injected = true;
        DocumentNameHolder documentNameHolder = (DocumentNameHolder) d();
        DocumentDetailsFragment documentDetailsFragment = (DocumentDetailsFragment) this;
        // Only a null check: it throws NullPointerException when d() returned null. No fields are
        // assigned here.
        documentNameHolder.getClass();
    }

    @Override
    public final void K(Context context) {
        super.K(context);
        initContextWrapper();
        if (this.injected) {
            return;
        }
        this.injected = true;
        DocumentNameHolder documentNameHolder = (DocumentNameHolder) d();
        DocumentDetailsFragment documentDetailsFragment = (DocumentDetailsFragment) this;
        documentNameHolder.getClass();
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
        // Returns null only when super.r() is null and no base context was recorded. Otherwise it
        // returns the same cached wrapper each time.
        if (super.r() == null && !this.hasBaseContext) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }
}
