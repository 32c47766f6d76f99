package com.branelor.app.application

import androidx.work.Configuration
import app.core.AppDependencies

/** The app's Application, named in the manifest; its base holds the singleton component. */
class BlackHatApplication : Hilt_BlackHatApplication(), Configuration.Provider {
    /** WorkManager (made when the app first asks for it) builds the app's workers with the object graph's factory. */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory((generatedComponent() as AppDependencies).workerFactoryProvider.get())
            .build()
}
