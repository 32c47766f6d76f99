package com.branelor.media.pages.ui;

import Pj.FragmentComponentManager;
import Pj.j_2;

import Rj.b_2;

import T1.Fragment;

import Y1.w0_2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import pagesdi.PagesComponent;

import oe.V_2;

import app.auth.login.g0_2;

public abstract class Hilt_PagesFragment extends Fragment implements b_2 {

    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public j_2 componentContext;

    public boolean hasParentContext;

    @Override
    public final LayoutInflater Q(Bundle savedInstanceState) {
        LayoutInflater inflater = super.Q(savedInstanceState);
        return inflater.cloneInContext(new j_2(inflater, this));
    }

    @Override
    public final void J(Activity activity) {
        k0 = true;
        j_2 hiltContextWrapper = componentContext;
        // Passes when no wrapper exists yet, or when the wrapper's activity is this same activity.
        // Any other activity fails it.
        V_2.h(hiltContextWrapper == null || FragmentComponentManager.findActivity(hiltContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        if (!injected) {
            // The flag is set first, so whichever of J or K runs first does this once. A throw
            // from d() is not retried.
            injected = true;
            // Nothing is injected into this fragment
            PagesComponent pagesComponent = ((PagesComponent) d());
            PagesFragment pagesFragment = (PagesFragment) this;
        }
    }

    @Override
    public final void K(Context context) {
        super.K(context);
        ensureComponentContext();
        if (!injected) {
            injected = true;
            // Nothing is injected into this fragment
            PagesComponent pagesComponent = ((PagesComponent) d());
            PagesFragment pagesFragment = (PagesFragment) this;
        }
    }

    @Override
    public final w0_2 o() {
        return V_2.s(this, super.o());
    }

    public final void ensureComponentContext() {
        // Built once and never cleared here, so hasParentContext keeps the value seen at first
        // build.
        if (componentContext == null) {
            componentContext = new j_2(super.r(), this);
            hasParentContext = g0_2.t(super.r());
        }
    }

    @Override
    public final Context r() {
        // Null only when there is no base context and no parent context was recorded by an earlier
        // ensureComponentContext.
        if (super.r() == null && !hasParentContext) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    @Override
    public final Object d() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.d();
    }
}
