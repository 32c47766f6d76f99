package com.branelor.app.application;

import android.app.Application;

import app.core.AppDependencies;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Base of BlackHatApplication: owns the one AppDependencies, made on first use, through which
 * Hilt's managers reach every other component.
 */
public abstract class Hilt_BlackHatApplication extends Application implements GeneratedComponentManagerHolder {
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(() -> new AppDependencies(this));

    @Override
    public final ApplicationComponentManager componentManager() {
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
