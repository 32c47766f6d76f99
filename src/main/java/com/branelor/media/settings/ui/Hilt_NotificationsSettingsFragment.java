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

import settingsdi.NotificationsSettingsComponent;

public abstract class Hilt_NotificationsSettingsFragment extends Fragment implements b_2 {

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
        // Passes on the first call, or with the same activity again. Another activity fails the
        // condition.
        V_2.h(hiltContextWrapper == null || FragmentComponentManager.findActivity(hiltContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        // J and K share injectFragment, so the fragment's fields are filled in by whichever runs
        // first.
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
            // The flag is set before the object from d() is read, so a failure here is not retried
            // on the next call.
            injected = true;
            // d() must return something that is also a ModuleComponent. The settingsStore field is
            // then set from its provider.
            NotificationsSettingsComponent notificationsSettingsComponent = ((NotificationsSettingsComponent) d());
            NotificationsSettingsFragment notificationsSettingsFragment = (NotificationsSettingsFragment) this;
            ((NotificationsSettingsFragment) notificationsSettingsFragment).settingsStore = (SettingsStore) ((ModuleComponent) notificationsSettingsComponent).fragmentComponent.settingsStoreProvider.get();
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
        // Returns the cached wrapper even when super.r() is null, once a parent context was
        // recorded.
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
