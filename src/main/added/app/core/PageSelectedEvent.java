package app.core;

import dagger.internal.Provider;

/**
 * The singleton component's provider of one worker's factory, by the worker ids of WorkerBuilder
 * (0 the assignment's message thread, 1 the class stream's announcements seen, any other the
 * message thread): each get() hands a factory that builds that worker from the component's
 * providers.
 */
public final class PageSelectedEvent implements Provider<WorkerBuilder> {

    public final AppDependencies appDependencies;

    public final int id;

    public PageSelectedEvent(AppDependencies appDependencies, int id) {
        this.appDependencies = appDependencies;
        this.id = id;
    }

    @Override
    public WorkerBuilder get() {
        return new WorkerBuilder(this, id);
    }
}
