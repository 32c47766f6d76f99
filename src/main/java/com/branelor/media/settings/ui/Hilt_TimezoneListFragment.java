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

import settingsdi.TimezoneListComponent;

/**
 * Base for TimezoneListFragment. The manager is created on first use of d(), and the block in J
 * and K runs once.
 */
public abstract class Hilt_TimezoneListFragment extends Fragment implements b_2 {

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
        // Passes while no wrapper exists, or when the activity matches the wrapper's. Otherwise
        // the condition is false.
        V_2.h(hiltContextWrapper == null || FragmentComponentManager.findActivity(hiltContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        if (!injected) {
            // The flag is set before d(), so K after J, or J after K, skips this block, and a
            // throw is not retried.
            injected = true;
            TimezoneListComponent timezoneListComponent = ((TimezoneListComponent) d());
            TimezoneListFragment timezoneListFragment = (TimezoneListFragment) this;
            // This cast needs the object from d() to also be a ModuleComponent, or it throws
            // ClassCastException.
            SettingsStore settingsStore = (SettingsStore) ((ModuleComponent) timezoneListComponent).fragmentComponent.settingsStoreProvider.get();
        }
    }

    @Override
    public final void K(Context context) {
        super.K(context);
        ensureComponentContext();
        if (!injected) {
            injected = true;
            TimezoneListComponent timezoneListComponent = ((TimezoneListComponent) d());
            TimezoneListFragment timezoneListFragment = (TimezoneListFragment) this;
            SettingsStore settingsStore = (SettingsStore) ((ModuleComponent) timezoneListComponent).fragmentComponent.settingsStoreProvider.get();
        }
    }

    @Override
    public final w0_2 o() {
        return V_2.s(this, super.o());
    }

    public final void ensureComponentContext() {
        // Built once, and hasParentContext keeps the value seen at that moment.
        if (componentContext == null) {
            componentContext = new j_2(super.r(), this);
            hasParentContext = g0_2.t(super.r());
        }
    }

    @Override
    public final Context r() {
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
