package com.branelor.media.organization.ui;

import Pj.FragmentComponentManager;
import Pj.j_2;

import Rj.b_2;

import Y1.w0_2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import organizationdi.SchoolsMenuBottomSheetDialogComponent;

import app.auth.login.g0_2;

import oe.V_2;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public abstract class Hilt_SchoolsMenuBottomSheetDialog extends BottomSheetDialogFragment implements b_2
{
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public j_2 componentContext;

    public boolean hasParentContext;

    @Override
    public final LayoutInflater Q( Bundle bundle )
    {
        LayoutInflater inflater = super.Q( bundle );
        // Each call returns a new clone that wraps this dialog. The inflater from super.Q is left
        // as it was.
        return inflater.cloneInContext( new j_2( inflater, this ) );
    }

    @Override
    public final void J( Activity activity ) {
        this.k0 = true;
        j_2 hiltContextWrapper = componentContext;
        // True when no wrapper exists yet, or when the wrapper's activity is the one passed in. A
        // different activity makes it false.
        V_2.h(hiltContextWrapper == null || FragmentComponentManager.findActivity( hiltContextWrapper ) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained." );
        ensureComponentContext();
        if ( !injected ) {
            // The flag is set before d() runs, so J and K together run this block at most once. If
            // d() throws, the block is not retried.
            injected = true;
            // Nothing is injected into this dialog
            SchoolsMenuBottomSheetDialogComponent schoolsMenuBottomSheetDialogComponent = ( SchoolsMenuBottomSheetDialogComponent ) d();
            SchoolsMenuBottomSheetDialog schoolsMenuBottomSheetDialog = ( SchoolsMenuBottomSheetDialog ) this;
        }
    }

    @Override
    public final void K( Context context )
    {
        super.K( context );
        ensureComponentContext();
        if ( !injected ) {
            injected = true;
            // Nothing is injected into this dialog
            SchoolsMenuBottomSheetDialogComponent schoolsMenuBottomSheetDialogComponent = ( SchoolsMenuBottomSheetDialogComponent ) d();
            SchoolsMenuBottomSheetDialog schoolsMenuBottomSheetDialog = ( SchoolsMenuBottomSheetDialog ) this;
        }
    }

    @Override
    public final w0_2 o()
    {
        return V_2.s( this, super.o() );
    }

    @Override
    public final Context r()
    {
        // Once hasParentContext is true, the cached wrapper is returned even when super.r() is
        // null.
        if ( super.r() != null || hasParentContext ) {
            ensureComponentContext();
            return componentContext;
        }
        return null;
    }

    public final void ensureComponentContext()
    {
        if ( componentContext == null )
        {
            componentContext = new j_2( super.r(), this );
            hasParentContext = g0_2.t( super.r() );
        }
    }

    @Override
    public final Object d()
    {
        if ( componentManager == null )
        {
            // The volatile field plus the lock mean only one manager is ever created, and other
            // threads see it fully built.
            synchronized ( componentLock )
            {
                if ( componentManager == null )
                {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.d();
    }
}
