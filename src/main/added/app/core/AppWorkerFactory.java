package app.core;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import java.util.Map;

import dagger.internal.Provider;

/**
 * WorkManager's factory of the app's workers: a worker the object graph knows (by its class name) is
 * built by its WorkerBuilder with the graph's providers; any other is left to WorkManager's default.
 */
public final class AppWorkerFactory extends WorkerFactory {

    private final Map<String, ? extends Provider<WorkerBuilder>> workerFactories;

    public AppWorkerFactory(Map<String, ? extends Provider<WorkerBuilder>> workerFactories) {
        this.workerFactories = workerFactories;
    }

    @Override
    public ListenableWorker createWorker(Context appContext, String workerClassName, WorkerParameters workerParameters) {
        Provider<WorkerBuilder> factory = workerFactories.get(workerClassName);
        return factory == null ? null : factory.get().create(appContext, workerParameters);
    }
}
