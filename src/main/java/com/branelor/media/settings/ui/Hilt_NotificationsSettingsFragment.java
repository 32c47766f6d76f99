/*
 * Wires the notifications settings fragment to a Hilt fragment component and writes a
 * SettingsStore into the fragment during attach. componentManager() creates the
 * FragmentComponentManager lazily under a lock, and generatedComponent() asks it for the
 * component. The component must be both a ScreenInjector and a ModuleComponent. The first attach
 * also builds a context wrapper from the host context and records the context-fix flag.
 * getContext() then returns that wrapper, and onGetLayoutInflater() gives inflation its own
 * wrapper. The injected flag keeps the store from being written twice.
 */
package com.branelor.media.settings.ui;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.internal.Preconditions;
import app.branelor.support.AppDataBridge;

import dagger.hilt.android.flags.FragmentGetContextFix;

import app.media.settings.ScreenInjector;
import settings.SettingsStore;
import app.core.ModuleComponent;

public abstract class Hilt_NotificationsSettingsFragment extends Fragment implements GeneratedComponentManagerHolder
{
    /**
     * Volatile so that componentManager() can read it outside the lock without seeing a partly
     * built object.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public ContextWrapper componentContext;

    /**
     * False until ensureComponentContext() first runs; after that it keeps the value read from the
     * first host context.
     */
    public boolean hasParentContext;

    @Override
    public final LayoutInflater onGetLayoutInflater( Bundle bundle )
    {
        LayoutInflater inflater = super.onGetLayoutInflater( bundle );
        // The clone is bound to a new wrapper of the inflater tied to this fragment, so inflated
        // views find the component through their context.
        return inflater.cloneInContext( FragmentComponentManager.createContextWrapper( inflater, this ) );
    }

    @Override
    public final void onAttach( Activity activity ) {
        super.onAttach( activity );
        ContextWrapper hiltContextWrapper = componentContext;
        // Throws IllegalStateException if a wrapper already exists and leads to a different
        // activity; the first attach always passes.
        Preconditions.checkState(hiltContextWrapper == null || FragmentComponentManager.findActivity( hiltContextWrapper ) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained." );
        ensureComponentContext();
        if ( !injected ) {
            injected = true;
            // The object from generatedComponent() must also be a ModuleComponent:
            // settingsStore comes from its dependencies, and the cast throws otherwise.
            ScreenInjector notificationsSettingsComponent = ( ScreenInjector ) generatedComponent();
            NotificationsSettingsFragment notificationsSettingsFragment = ( NotificationsSettingsFragment ) this;
            // If this line throws, the field stays unset, and no later attach tries again because
            // the flag is already true.
            notificationsSettingsFragment.settingsStore = ( ( ModuleComponent ) notificationsSettingsComponent ).appDependencies.settingsStore();
        }
    }

    @Override
    public final void onAttach( Context context )
    {
        super.onAttach( context );
        // No activity comparison in this overload; it only makes sure the wrapper exists.
        ensureComponentContext();
        if ( !injected ) {
            injected = true;
            // The object from generatedComponent() must also be a ModuleComponent:
            // settingsStore comes from its dependencies, and the cast throws otherwise.
            ScreenInjector notificationsSettingsComponent = ( ScreenInjector ) generatedComponent();
            NotificationsSettingsFragment notificationsSettingsFragment = ( NotificationsSettingsFragment ) this;
            // Same assignment as the Activity overload, so whichever overload runs first supplies
            // the store.
            notificationsSettingsFragment.settingsStore = ( ( ModuleComponent ) notificationsSettingsComponent ).appDependencies.settingsStore();
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory()
    {
        // AppDataBridge.factory takes this fragment and the default factory, and its result
        // handles default view-model creation.
        return AppDataBridge.factory( this, super.getDefaultViewModelProviderFactory() );
    }

    @Override
    public final Context getContext()
    {
        // Example: once detached, super.getContext() is null, so the stored wrapper is returned
        // only if the flag is true; otherwise the result is null.
        if ( super.getContext() != null || hasParentContext ) {
            ensureComponentContext();
            return componentContext;
        }
        return null;
    }

    public final void ensureComponentContext()
    {
        if ( componentContext == null )
        {
            // Built once; later calls find the field set and keep the first wrapper.
            componentContext = FragmentComponentManager.createContextWrapper( super.getContext(), this );
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled( super.getContext() );
        }
    }

    @Override
    public final FragmentComponentManager componentManager()
    {
        if ( componentManager == null )
        {
            // The lock is reached only while the manager is still null, and the inner test stops a
            // second manager from being stored.
            synchronized ( componentLock )
            {
                if ( componentManager == null )
                {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent()
    {
        // Because this goes through componentManager(), any first call creates the manager.
        return componentManager().generatedComponent();
    }
}
