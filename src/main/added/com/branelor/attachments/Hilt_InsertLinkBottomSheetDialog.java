/*
 * Hilt fragment base for InsertLinkBottomSheetDialog, in the same form as the other attachment
 * dialog bases. It keeps one component manager per instance, wraps the host context once on first
 * attach, and hands that wrapper out from getContext. It also clones inflaters into a
 * fragment-bound wrapper. Injection runs once across both onAttach overloads and only resolves the
 * component, assigning nothing. The view model factory is AppDataBridge's, built over the default
 * one.
 */
package com.branelor.attachments;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.core.ModuleComponent;

import app.auth.login.AppConfig;

import dagger.hilt.internal.Preconditions;
import app.branelor.support.AppDataBridge;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/** Base of InsertLinkBottomSheetDialog in the form of the other Hilt_* bases. Nothing is injected. */
public abstract class Hilt_InsertLinkBottomSheetDialog extends BottomSheetDialogFragment implements GeneratedComponentManagerHolder
{
    /**
     * Published once by componentManager(); volatile so that readers skipping the lock see the
     * finished object.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public ContextWrapper componentContext;

    /**
     * Stays false until ensureComponentContext runs; it then decides whether getContext may return
     * the wrapper while the fragment has no context of its own.
     */
    public boolean hasParentContext;

    @Override
    public final LayoutInflater onGetLayoutInflater( Bundle bundle )
    {
        LayoutInflater inflater = super.onGetLayoutInflater( bundle );
        return inflater.cloneInContext( FragmentComponentManager.createContextWrapper( inflater, this ) );
    }

    @Override
    public final void onAttach( Activity activity ) {
        super.onAttach( activity );
        ContextWrapper hiltContextWrapper = componentContext;
        // Only a second attach can fail this check, because componentContext is null until the
        // first ensureComponentContext call.
        Preconditions.checkState(hiltContextWrapper == null || FragmentComponentManager.findActivity( hiltContextWrapper ) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained." );
        ensureComponentContext();
        if ( !injected ) {
            // The flag is set before generatedComponent() runs, so both onAttach overloads together run this block at most once. If
            // generatedComponent() throws, the block is not retried.
            injected = true;
            inject();
        }
    }

    @Override
    public final void onAttach( Context context )
    {
        super.onAttach( context );
        // There is no activity-match check here; an existing wrapper, if any, is kept as is.
        ensureComponentContext();
        if ( !injected ) {
            injected = true;
            inject();
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory()
    {
        return AppDataBridge.factory( this, super.getDefaultViewModelProviderFactory() );
    }

    @Override
    public final Context getContext()
    {
        // Returns null only while the fragment has no context and hasParentContext is false.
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
            componentContext = FragmentComponentManager.createContextWrapper( super.getContext(), this );
            hasParentContext = AppConfig.needsWrap( super.getContext() );
        }
    }

    @Override
    public final FragmentComponentManager componentManager()
    {
        if ( componentManager == null )
        {
            synchronized ( componentLock )
            {
                if ( componentManager == null )
                {
                    // At most one manager per fragment instance; it is never replaced afterwards.
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent()
    {
        return componentManager().generatedComponent();
    }

    private void inject() {
        // Resolving the component here makes the manager create it during the first attach, before
        // any later generatedComponent() caller needs it.
        ModuleComponent component = ( ModuleComponent ) generatedComponent();
        // Nothing is injected into this dialog
        InsertLinkBottomSheetDialog dialog = ( InsertLinkBottomSheetDialog ) this;
    }
}
