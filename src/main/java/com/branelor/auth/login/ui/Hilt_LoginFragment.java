package com.branelor.auth.login.ui;

import Pj.f_2;
import Pj.j_2;

import Rj.b_2;

import T1.s_2;

import Y1.w0_2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import oe.V_2;

import app.auth.login.AppConfig;
import app.attachments.upload.QuestionViewModel;

/**
 * Base for LoginFragment; builds its component on demand and injects only once across both attach
 * paths.
 */
public abstract class Hilt_LoginFragment extends s_2 implements b_2 {
    public j_2 componentManager;
    public boolean injected;
    public volatile f_2 generatedComponentHolder;
    public final Object componentLock = new Object();
    public boolean needsContextWrap;

    public Hilt_LoginFragment() {
        super();
        injected = false;
    }

    @Override
    public final Object d() {
        if (this.generatedComponentHolder == null) {
            Object componentLock = this.componentLock;
            synchronized (componentLock) {
                // Double-checked: volatile read outside the lock, recheck inside, so concurrent
                // first calls create a single holder.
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
        // Holds when this is the first attach or the manager already belongs to the given
        // activity.
        final boolean sameActivity = componentManager == null || f_2.b(componentManager) == activity;
        V_2.h(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.inject();
        if (!this.injected) {
            this.injected = true;
            QuestionViewModel component = (QuestionViewModel) this.d();
            LoginFragment fragment = (LoginFragment) this;
            component.getClass();
        }
    }

    @Override
    public final void K(final Context context) {
        super.K(context);
        this.inject();
        if (!this.injected) {
            this.injected = true;
            QuestionViewModel component = (QuestionViewModel) this.d();
            LoginFragment fragment = (LoginFragment) this;
            component.getClass();
        }
    }

    @Override
    public final LayoutInflater Q(final Bundle bundle) {
        final LayoutInflater onGetLayoutInflater = super.Q(bundle);
        return onGetLayoutInflater.cloneInContext((Context)new j_2(onGetLayoutInflater, this));
    }

    public final void inject() {
        if (this.componentManager == null) {
            // Manager and wrap flag are set together, once, from the same base context; the flag
            // stays false until then.
            this.componentManager = new j_2(super.r(), this);
            this.needsContextWrap = AppConfig.needsWrap(super.r());
        }
    }

    @Override
    public final Context r() {
        // Returns the manager in place of the base context, creating it if needed.
        if (super.r() == null && !this.needsContextWrap) {
            return null;
        }
        this.inject();
        return this.componentManager;
    }

    @Override
    public final w0_2 o() {
        return V_2.s(this, super.o());
    }
}
