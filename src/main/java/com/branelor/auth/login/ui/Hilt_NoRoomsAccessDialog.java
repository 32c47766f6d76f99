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
import injection.NoRoomsAccessDialogInjector;

/**
 * Base for NoRoomsAccessDialog; a DialogFragment that holds one component and injects it a single
 * time.
 */
public abstract class Hilt_NoRoomsAccessDialog extends DialogFragment implements b_2 {
    public j_2 componentManager;
    public boolean injected;
    public volatile f_2 generatedComponentHolder;
    public final Object componentLock = new Object();
    public boolean needsContextWrap;

    public Hilt_NoRoomsAccessDialog() {
        super();
        injected = false;
    }

    @Override
    public final Object d() {
        if (this.generatedComponentHolder == null) {
            Object componentLock = this.componentLock;
            synchronized (componentLock) {
                // Checked again inside the lock: without it, two threads passing the outer check
                // would each create a holder.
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
        // False only when a manager already exists and f_2.b on it gives a different activity.
        final boolean sameActivity = componentManager == null || f_2.b(componentManager) == activity;
        V_2.h(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.inject();
        if (!this.injected) {
            this.injected = true;
            NoRoomsAccessDialogInjector component = (NoRoomsAccessDialogInjector) this.d();
            NoRoomsAccessDialog dialog = (NoRoomsAccessDialog) this;
            component.getClass();
        }
    }

    @Override
    public final void K(final Context context) {
        super.K(context);
        this.inject();
        if (!this.injected) {
            this.injected = true;
            NoRoomsAccessDialogInjector component = (NoRoomsAccessDialogInjector) this.d();
            NoRoomsAccessDialog dialog = (NoRoomsAccessDialog) this;
            component.getClass();
        }
    }

    @Override
    public final LayoutInflater Q(final Bundle bundle) {
        final LayoutInflater onGetLayoutInflater = super.Q(bundle);
        // Views from this inflater see a j_2 built over the original inflater and this dialog, not
        // the plain context.
        return onGetLayoutInflater.cloneInContext((Context)new j_2(onGetLayoutInflater, this));
    }

    @Override
    public final w0_2 o() {
        return V_2.s(this, super.o());
    }

    @Override
    public final Context r() {
        // Nothing to hand out without a base context unless a wrap was already recorded.
        if (super.r() == null && !this.needsContextWrap) {
            return null;
        }
        this.inject();
        return this.componentManager;
    }

    public final void inject() {
        if (this.componentManager == null) {
            this.componentManager = new j_2(super.r(), this);
            this.needsContextWrap = AppConfig.needsWrap(super.r());
        }
    }
}
