package com.branelor.media.settings.ui;

import Pj.FragmentComponentManager;
import Pj.j_2;

import Rj.b_2;

import app.core.ModuleComponent;

import T1.Fragment;

import Y1.w0_2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import data.SettingsStore;

import oe.V_2;

import app.auth.login.g0_2;

import settingsdi.SettingsComponent;

public abstract class Hilt_SettingsFragment extends Fragment implements b_2 {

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
        // Allows the first call, and a repeat with the same activity only.
        V_2.h(hiltContextWrapper == null || FragmentComponentManager.findActivity(hiltContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        // Shared by J and K, so the fields are set once, by whichever of the two runs first.
        injectFragment();
    }

    @Override
    public final void K(Context context) {
        super.K(context);
        ensureComponentContext();
        injectFragment();
    }

    @Override
    public final w0_2 o() {
        return V_2.s(this, super.o());
    }

    public final void injectFragment() {
        if (!injected) {
            injected = true;
            // The object from d() must also be a ModuleComponent. versionName comes from its
            // component's versionNameProvider, and the cast throws otherwise.
            SettingsComponent settingsComponent = ((SettingsComponent) d());
            SettingsFragment settingsFragment = (SettingsFragment) this;
            SettingsStore settingsStore = (SettingsStore) ((ModuleComponent) settingsComponent).fragmentComponent.settingsStoreProvider.get();
            ((SettingsFragment) settingsFragment).versionName = (String) ((ModuleComponent) settingsComponent).component.versionNameProvider.get();
        }
    }

    public final void ensureComponentContext() {
        if (componentContext == null) {
            componentContext = new j_2(super.r(), this);
            hasParentContext = g0_2.t(super.r());
        }
    }

    @Override
    public final Context r() {
        // Null only without a base context and without a parent context recorded at first build.
        if (super.r() == null && !hasParentContext) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    @Override
    public final Object d() {
        if (componentManager == null) {
            // Only one manager is created, and the volatile field publishes it fully built to
            // other threads.
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.d();
    }
}
