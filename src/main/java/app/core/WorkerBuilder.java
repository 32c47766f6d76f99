/*
 * Builds WorkManager workers chosen by an integer id, taking their dependencies from the
 * AppDependencies held by a PageSelectedEvent.
 */
package app.core;

import kotlinx.coroutines.CoroutineDispatcher;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.branelor.chat.ui.worker.MessageThreadWorker;
import com.branelor.rooms.streams.ui.workers.MarkAnnouncementsAsSeenWorker;
import com.branelor.submit.assignment.worker.AssignmentMessageThreadWorker;

import repository2.ChatMessagesRepository;

public final class WorkerBuilder {

    /**
     * Selects the worker in create: 0 and 1 pick specific workers, and any other value, such as 2
     * or -1, falls to the default branch.
     */
    public final int id;

    public final PageSelectedEvent pageSelectedEvent;

    public WorkerBuilder(PageSelectedEvent pageSelectedEvent, int id) {
        this.id = id;
        this.pageSelectedEvent = pageSelectedEvent;
    }

    // Creates the worker selected by id.
    public final androidx.work.ListenableWorker create(Context context, WorkerParameters workerParameters) {
        switch (this.id) {
            case 0:
                // Every create call builds a new worker; only the repository comes from a
                // provider.
                return new AssignmentMessageThreadWorker(context, workerParameters, (ChatMessagesRepository) this.pageSelectedEvent.appDependencies.chatMessagesRepositoryProvider.get());
            case 1:
                AppDependencies appDependencies = this.pageSelectedEvent.appDependencies;
                preferences.SharedPreferencesManager prefsUseCase = appDependencies.createPrefsUseCase();
                // Each create with id 1 builds a new SharedPreferencesManager and use case before
                // fetching the dispatcher.
                usecases.MarkAnnouncementsUseCase schoolClickHandler = new usecases.MarkAnnouncementsUseCase(2, prefsUseCase);
                CoroutineDispatcher messageCallback = (CoroutineDispatcher) appDependencies.messageCallbackProvider.get();
                return new MarkAnnouncementsAsSeenWorker(context, workerParameters, schoolClickHandler, messageCallback);
            default:
                // Covers every id other than 0 and 1, using the same repository provider as case
                // 0.
                return new MessageThreadWorker(context, workerParameters, (ChatMessagesRepository) this.pageSelectedEvent.appDependencies.chatMessagesRepositoryProvider.get());
        }
    }
}
