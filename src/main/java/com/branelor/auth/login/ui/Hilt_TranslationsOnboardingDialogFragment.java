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
import injection.TranslationsOnboardingDialogFragmentInjector;

/**
 * Base for TranslationsOnboardingDialogFragment, a DialogFragment; one component per instance,
 * injected once.
 */
public abstract class Hilt_TranslationsOnboardingDialogFragment extends DialogFragment implements b_2 {
    public j_2 componentManager;
    public boolean injected;
    public volatile f_2 generatedComponentHolder;
    public final Object componentLock = new Object();
    public boolean needsContextWrap;

    public Hilt_TranslationsOnboardingDialogFragment() {
        super();
        injected = false;
    }

    @Override
    public final Object d() {
        if (this.generatedComponentHolder == null) {
            Object componentLock = this.componentLock;
            synchronized (componentLock) {
                if (this.generatedComponentHolder == null) {
                    // Inner null check keeps creation to one thread; the volatile field lets later
                    // unlocked reads return that same holder.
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
        // Passes on the first attach or when the existing manager maps to the same activity as
        // before.
        final boolean sameActivity = componentManager == null || f_2.b(componentManager) == activity;
        V_2.h(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.inject();
        if (!this.injected) {
            this.injected = true;
            TranslationsOnboardingDialogFragmentInjector component = (TranslationsOnboardingDialogFragmentInjector) this.d();
            TranslationsOnboardingDialogFragment fragment = (TranslationsOnboardingDialogFragment) this;
            component.getClass();
        }
    }

    @Override
    public final void K(final Context context) {
        super.K(context);
        this.inject();
        if (!this.injected) {
            this.injected = true;
            TranslationsOnboardingDialogFragmentInjector component = (TranslationsOnboardingDialogFragmentInjector) this.d();
            TranslationsOnboardingDialogFragment fragment = (TranslationsOnboardingDialogFragment) this;
            component.getClass();
        }
    }

    @Override
    public final LayoutInflater Q(final Bundle bundle) {
        final LayoutInflater onGetLayoutInflater = super.Q(bundle);
        // j_2 is a Context, as r() returning the manager shows; inflated views get it instead of
        // the raw inflater context.
        return onGetLayoutInflater.cloneInContext((Context)new j_2(onGetLayoutInflater, this));
    }

    @Override
    public final w0_2 o() {
        return V_2.s(this, super.o());
    }

    @Override
    public final Context r() {
        // With no base context and no wrap recorded, null is returned and no manager is built.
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
