package com.branelor.auth.login.ui;

import Pj.f_2;
import Pj.j_2;

import Rj.b_2;

import Y1.w0_2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;

import oe.V_2;

import app.auth.login.AppConfig;
import injection.StaffUserDialogInjector;

/**
 * Base for StaffUserDialog; keeps one component per instance and runs injection at most once.
 */
public abstract class Hilt_StaffUserDialog extends DialogFragment implements b_2 {
    public j_2 componentManager;
    public boolean injected;
    public volatile f_2 generatedComponentHolder;
    public final Object componentLock = new Object();
    public boolean needsContextWrap;

    public Hilt_StaffUserDialog() {
        super();
        injected = false;
    }

    @Override
    public final Object d() {
        if (this.generatedComponentHolder == null) {
            Object componentLock = this.componentLock;
            synchronized (componentLock) {
                // Second check under componentLock, so only the first thread to enter creates the
                // holder; volatile publishes it to threads that skip the lock.
                if (this.generatedComponentHolder == null) {
                    this.generatedComponentHolder = new f_2(this);
                }
            }
        }
        return this.generatedComponentHolder.d();
    }

    @Override
    public final void J(Activity activity) {
        k0 = true;
        final j_2 componentManager = this.componentManager;
        final boolean sameActivity = componentManager == null || f_2.b(componentManager) == activity;
        V_2.h(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.inject();
        // J and K share this guard, so whichever runs first injects and the other skips.
        if (!this.injected) {
            this.injected = true;
            StaffUserDialogInjector component = (StaffUserDialogInjector) this.d();
            StaffUserDialog dialog = (StaffUserDialog) this;
            component.getClass();
        }
    }

    @Override
    public final void K(final Context context) {
        super.K(context);
        this.inject();
        if (!this.injected) {
            this.injected = true;
            StaffUserDialogInjector component = (StaffUserDialogInjector) this.d();
            StaffUserDialog dialog = (StaffUserDialog) this;
            component.getClass();
        }
    }

    @Override
    public final LayoutInflater Q(final Bundle bundle) {
        final LayoutInflater onGetLayoutInflater = super.Q(bundle);
        return onGetLayoutInflater.cloneInContext((Context)new j_2(onGetLayoutInflater, this));
    }

    @Override
    public final w0_2 o() {
        return V_2.s(this, super.o());
    }

    @Override
    public final Context r() {
        if (super.r() == null && !this.needsContextWrap) {
            return null;
        }
        // inject does nothing once the manager exists, so repeated calls keep returning the same
        // object.
        this.inject();
        return this.componentManager;
    }

    public final void inject() {
        // needsContextWrap is computed only here, from the same base context the manager wraps.
        if (this.componentManager == null) {
            this.componentManager = new j_2(super.r(), this);
            this.needsContextWrap = AppConfig.needsWrap(super.r());
        }
    }
}
