/*
 * Provides the dependency-injection plumbing for an image editor activity. componentManager()
 * lazily builds one ActivityComponentManager, and every other member reaches the component through
 * it. getDefaultViewModelProviderFactory() wraps the platform default factory in a
 * HiltViewModelFactory, using the map and use case read from an AppDataBridge. onCreate takes a
 * SavedStateHandleHolder from the manager and keeps it, and onDestroy clears it.
 */
package com.branelor.imageeditor;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.main.ui.ActivityInjector;

import di.ActivityModuleComponent;

import drawables.LazyHelper;

import java.util.Map;

import app.branelor.support.AppDataBridge;
import app.branelor.support.CreateChatThreadUseCase;

public abstract class Hilt_ImageEditorActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile so that the unlocked first read in componentManager() sees a fully built manager
     * that another thread wrote.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public SavedStateHandleHolder lifecycleComponent;

    public Hilt_ImageEditorActivity() {
        // The listener is attached in the constructor so it is registered before the activity's
        // context becomes available, which happens ahead of onCreate.
        addOnContextAvailableListener(new ActivityInjector(this, 3));
    }

    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    // Created at most once per activity, because the second null check inside the
                    // lock stops two threads that both saw null from each building a manager.
                    componentManager = new ActivityComponentManager((Activity) this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory delegate = super.getDefaultViewModelProviderFactory();
        // The bridge comes from the ActivityModuleComponent that LazyHelper returns for this
        // activity, so the component must expose getAppDataBridge().
        AppDataBridge bridge = ((ActivityModuleComponent) LazyHelper.get(this, ActivityModuleComponent.class)).getAppDataBridge();
        Object factoryKey = HiltViewModelFactory.CREATION_CALLBACK_KEY;
        // Throws NullPointerException here if super.getDefaultViewModelProviderFactory() returned null, before the bridge's use
        // case and map are read.
        delegate.getClass();
        CreateChatThreadUseCase useCase = (CreateChatThreadUseCase) bridge.useCase;
        Map map = (Map) bridge.map;
        // The argument order matters: the bridge's map first, the platform default factory as the
        // delegate, then the use case.
        return new HiltViewModelFactory(map, delegate, useCase);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // If the application does not implement GeneratedComponentManager, lifecycleComponent stays null and onDestroy
        // has nothing to clear.
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
            this.lifecycleComponent = holder;
            // An existing value is kept, so the extras are set only when the holder is empty.
            if (holder.isInvalid()) {
                holder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder taggedHolder = this.lifecycleComponent;
        if (taggedHolder != null) {
            // super.onDestroy() runs first, and only then is the holder kept from onCreate
            // cleared.
            taggedHolder.clear();
        }
    }
}
