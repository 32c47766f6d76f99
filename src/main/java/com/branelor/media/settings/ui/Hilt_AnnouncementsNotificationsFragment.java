package com.branelor.media.settings.ui;

import Pj.FragmentComponentManager;
import Pj.j_2;

import Rj.b_2;

import T1.Fragment;

import Y1.w0_2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import oe.V_2;

import app.auth.login.g0_2;

import settingsdi.AnnouncementsNotificationsComponent;

/**
 * Base for AnnouncementsNotificationsFragment. The manager is created on first use of d(), and the
 * block in J and K runs once.
 */
public abstract class Hilt_AnnouncementsNotificationsFragment extends Fragment implements b_2 {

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
        // Allows the first call, and a repeat with the same activity. A different activity makes
        // the condition false.
        V_2.h(hiltContextWrapper == null || FragmentComponentManager.findActivity(hiltContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        if (!injected) {
            // The flag is marked before d() is called, so the other of J and K skips this block
            // even if the first one threw.
            injected = true;
            // Nothing is injected into this fragment
            AnnouncementsNotificationsComponent announcementsNotificationsComponent = ((AnnouncementsNotificationsComponent) d());
            AnnouncementsNotificationsFragment announcementsNotificationsFragment = (AnnouncementsNotificationsFragment) this;
        }
    }

    @Override
    public final void K(Context context) {
        super.K(context);
        ensureComponentContext();
        if (!injected) {
            injected = true;
            // Nothing is injected into this fragment
            AnnouncementsNotificationsComponent announcementsNotificationsComponent = ((AnnouncementsNotificationsComponent) d());
            AnnouncementsNotificationsFragment announcementsNotificationsFragment = (AnnouncementsNotificationsFragment) this;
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
        // Once a parent context was recorded, the wrapper is returned even after super.r() becomes
        // null.
        if (super.r() == null && !hasParentContext) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    @Override
    public final Object d() {
        if (componentManager == null) {
            // The second null check inside the lock stops two threads from each creating a
            // manager.
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.d();
    }
}
