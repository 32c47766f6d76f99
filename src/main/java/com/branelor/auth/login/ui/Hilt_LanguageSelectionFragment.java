package com.branelor.auth.login.ui;

import Pj.f_2;
import Pj.j_2;

import Rj.b_2;

import app.core.ModuleComponent;

import T1.s_2;

import Y1.w0_2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import school.SchoolOrderComparator;

import oe.V_2;

import app.auth.login.AppConfig;
import injection.DocumentNameHolder;

/**
 * Base for LanguageSelectionFragment; keeps one lazily built component and injects once, whichever
 * attach path runs first.
 */
public abstract class Hilt_LanguageSelectionFragment extends s_2 implements b_2 {
    public j_2 componentManager;
    public boolean injected;
    public volatile f_2 generatedComponentHolder;
    public final Object componentLock = new Object();
    public boolean needsContextWrap;

    public Hilt_LanguageSelectionFragment() {
        super();
        injected = false;
    }

    @Override
    public final Object d() {
        if (this.generatedComponentHolder == null) {
            Object componentLock = this.componentLock;
            synchronized (componentLock) {
                // Rechecked under the lock so two threads that both saw null build only one
                // holder; volatile lets the unlocked read see it fully built.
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
        // True on first attach, when no manager exists yet, or when the existing manager maps back
        // to this same activity.
        final boolean sameActivity = componentManager == null || f_2.b(componentManager) == activity;
        V_2.h(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.inject();
        // Both J and K reach here; the flag limits the body to one run.
        if (!this.injected) {
            this.injected = true;
            DocumentNameHolder component = (DocumentNameHolder) this.d();
            LanguageSelectionFragment fragment = (LanguageSelectionFragment) this;
            SchoolOrderComparator location = (SchoolOrderComparator) ((ModuleComponent) component).fragmentComponent.schoolOrderComparatorProvider.get();
        }
    }

    @Override
    public final void K(final Context context) {
        super.K(context);
        this.inject();
        if (!this.injected) {
            this.injected = true;
            DocumentNameHolder component = (DocumentNameHolder) this.d();
            LanguageSelectionFragment fragment = (LanguageSelectionFragment) this;
            SchoolOrderComparator location = (SchoolOrderComparator) ((ModuleComponent) component).fragmentComponent.schoolOrderComparatorProvider.get();
        }
    }

    @Override
    public final LayoutInflater Q(final Bundle bundle) {
        final LayoutInflater onGetLayoutInflater = super.Q(bundle);
        return onGetLayoutInflater.cloneInContext((Context)new j_2(onGetLayoutInflater, this));
    }

    public final void inject() {
        if (this.componentManager == null) {
            this.componentManager = new j_2(super.r(), this);
            this.needsContextWrap = AppConfig.needsWrap(super.r());
        }
    }

    @Override
    public final Context r() {
        // Null only without a base context and without a recorded wrap; otherwise the manager
        // stands in for the base context.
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
