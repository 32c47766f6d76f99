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

import settingsdi.MessagesNotificationsComponent;

public abstract class Hilt_MessagesNotificationsFragment extends Fragment implements b_2 {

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
        // The first call has no wrapper and passes. Later calls pass only for the same activity.
        V_2.h(hiltContextWrapper == null || FragmentComponentManager.findActivity(hiltContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        if (!injected) {
            // The flag is set before d(), so the block runs at most once across J and K, even if
            // it throws.
            injected = true;
            MessagesNotificationsComponent messagesNotificationsComponent = ((MessagesNotificationsComponent) d());
            MessagesNotificationsFragment messagesNotificationsFragment = (MessagesNotificationsFragment) this;
            // The object from d() must also be a ModuleComponent, or this cast throws
            // ClassCastException.
            SettingsStore settingsStore = (SettingsStore) ((ModuleComponent) messagesNotificationsComponent).fragmentComponent.settingsStoreProvider.get();
        }
    }

    @Override
    public final void K(Context context) {
        super.K(context);
        ensureComponentContext();
        if (!injected) {
            injected = true;
            MessagesNotificationsComponent messagesNotificationsComponent = ((MessagesNotificationsComponent) d());
            MessagesNotificationsFragment messagesNotificationsFragment = (MessagesNotificationsFragment) this;
            SettingsStore settingsStore = (SettingsStore) ((ModuleComponent) messagesNotificationsComponent).fragmentComponent.settingsStoreProvider.get();
        }
    }

    @Override
    public final w0_2 o() {
        return V_2.s(this, super.o());
    }

    public final void ensureComponentContext() {
        if (componentContext == null) {
            componentContext = new j_2(super.r(), this);
            hasParentContext = g0_2.t(super.r());
        }
    }

    @Override
    public final Context r() {
        // Null only when there is neither a base context nor a recorded parent context.
        if (super.r() == null && !hasParentContext) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    @Override
    public final Object d() {
        if (componentManager == null) {
            // The lock plus the second check keep creation to one manager. The volatile field
            // makes that manager visible to other threads.
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.d();
    }
}
