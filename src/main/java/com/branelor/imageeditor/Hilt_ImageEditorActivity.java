package com.branelor.imageeditor;

import Rj.b_2;

import Y1.w0_2;

import a2.c_2;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import callbacks.ActivityListener;

import di.ActivityModuleComponent;

import drawables.LazyHelper;

import app.documents.media.TaggedHolder;

import java.util.Map;

import app.branelor.support.AppDataBridge;
import app.branelor.support.CreateChatThreadUseCase;

/**
 * Owns at most one component manager per activity. The lifecycle holder is filled in onCreate and
 * cleared again in onDestroy.
 */
public abstract class Hilt_ImageEditorActivity extends AppCompatActivity implements b_2 {
    public volatile Pj.b_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public TaggedHolder lifecycleComponent;

    public Hilt_ImageEditorActivity() {
        w(new ActivityListener(this, 3));
    }

    /**
     * Double-checked locking: the volatile read skips the lock once the manager is set, and the
     * inner check stops two racing threads from each creating one.
     */
    public final Pj.b_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new Pj.b_2((Activity) this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object d() {
        return getComponentManager().d();
    }

    @Override
    public final w0_2 o() {
        w0_2 delegate = super.o();
        AppDataBridge bridge = ((ActivityModuleComponent) (Oj.a_2) LazyHelper.get(this, Oj.a_2.class)).getAppDataBridge();
        Object factoryKey = Oj.f_2.d;
        // Throws NullPointerException here if super.o() returned null, before the bridge's use
        // case and map are read.
        delegate.getClass();
        CreateChatThreadUseCase useCase = (CreateChatThreadUseCase) bridge.useCase;
        Map map = (Map) bridge.map;
        return new Oj.f_2(map, delegate, useCase);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // If the application does not implement b_2, lifecycleComponent stays null and onDestroy
        // has nothing to clear.
        if (getApplication() instanceof b_2) {
            TaggedHolder holder = getComponentManager().b();
            this.lifecycleComponent = holder;
            // An existing value is kept, so p() runs only when the holder is empty.
            if ((c_2) holder.value == null) {
                holder.value = p();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        TaggedHolder taggedHolder = this.lifecycleComponent;
        if (taggedHolder != null) {
            taggedHolder.value = null;
        }
    }
}
