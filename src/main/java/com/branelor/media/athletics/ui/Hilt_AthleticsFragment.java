package com.branelor.media.athletics.ui;

import Pj.f_2;
import Pj.j_2;

import Rj.b_2;

import T1.s_2;

import Y1.w0_2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import athletics.AthleticsComponent;

import common.FragmentHelper;

import app.auth.login.AppConfig;

/**
 * Only AthleticsFragment may extend this type, because of the casts in J and K.
 */
public abstract class Hilt_AthleticsFragment extends s_2 implements b_2 {
    public volatile f_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public j_2 contextWrapper;
    public boolean hasBaseContext;

    /**
     * The wrapper is created once. hasBaseContext is read from super.r() at the same moment, and
     * r() relies on it.
     */
    public final void initContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = new j_2(super.r(), this);
            this.hasBaseContext = AppConfig.hasBaseContext(super.r());
        }
    }

    @Override
    public final Object d() {
        // The inner null check prevents a second f_2 when two threads pass the outer check
        // together.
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
        // k0 is set before the check, so it is true even if the check below throws.
        this.k0 = true;
        j_2 contextWrapper = this.contextWrapper;
        // A retained instance re-attached to a different activity fails here.
        FragmentHelper.checkState(contextWrapper == null || f_2.b(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        if (this.injected) {
            return;
        }
        // Whichever of J or K runs first marks the fragment. The other then returns early.
        this.injected = true;
        AthleticsComponent athleticsComponent = (AthleticsComponent) d();
        AthleticsFragment athleticsFragment = (AthleticsFragment) this;
        // Throws NullPointerException if d() returned null. Nothing is assigned to the fragment.
        athleticsComponent.getClass();
    }

    @Override
    public final void K(Context context) {
        super.K(context);
        initContextWrapper();
        if (this.injected) {
            return;
        }
        this.injected = true;
        AthleticsComponent athleticsComponent = (AthleticsComponent) d();
        AthleticsFragment athleticsFragment = (AthleticsFragment) this;
        athleticsComponent.getClass();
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
        // returns the cached wrapper.
        if (super.r() == null && !this.hasBaseContext) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }
}
