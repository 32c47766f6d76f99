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

import settingsdi.ConsultTermsOfUseComponent;

public abstract class Hilt_ConsultTermsOfUseFragment extends Fragment implements b_2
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
        // A fresh clone is made for each call, wrapping the inflater together with this fragment.
        return inflater.cloneInContext( new j_2( inflater, this ) );
    }

    @Override
    public final void J( Activity activity ) {
        this.k0 = true;
        j_2 hiltContextWrapper = componentContext;
        // True on the first call, while componentContext is still null, or for the same activity
        // again. Another activity fails it.
        V_2.h(hiltContextWrapper == null || FragmentComponentManager.findActivity( hiltContextWrapper ) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained." );
        ensureComponentContext();
        if ( !injected ) {
            // Setting the flag first makes J and K share one run of this block.
            injected = true;
            // Nothing is injected into this fragment
            ConsultTermsOfUseComponent consultTermsOfUseComponent = ( ConsultTermsOfUseComponent ) d();
            ConsultTermsOfUseFragment consultTermsOfUseFragment = ( ConsultTermsOfUseFragment ) this;
        }
    }

    @Override
    public final void K( Context context )
    {
        super.K( context );
        ensureComponentContext();
        if ( !injected ) {
            injected = true;
            // Nothing is injected into this fragment
            ConsultTermsOfUseComponent consultTermsOfUseComponent = ( ConsultTermsOfUseComponent ) d();
            ConsultTermsOfUseFragment consultTermsOfUseFragment = ( ConsultTermsOfUseFragment ) this;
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
        // Builds the wrapper lazily, so callers get it only when a base or parent context exists.
        if ( super.r() != null || hasParentContext ) {
            ensureComponentContext();
            return componentContext;
        }
        return null;
    }

    public final void ensureComponentContext()
    {
        // Only the first call builds the wrapper and records hasParentContext. Later calls change
        // nothing.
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
