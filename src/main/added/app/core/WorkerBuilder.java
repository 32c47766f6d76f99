package app.core;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.branelor.chat.ui.worker.MessageThreadWorker;
import com.branelor.submit.assignment.worker.AssignmentMessageThreadWorker;

import repository2.ChatMessagesRepository;

/**
 * Stands in for the first-commit WorkerBuilder (src/main/java/app/core/WorkerBuilder.java, out of the
 * build): its ids 0 and default, which build the chat's workers. Its id 1 (MarkAnnouncementsAsSeenWorker,
 * the class stream's "mark announcements seen") waits for usecases.MarkAnnouncementsUseCase and the
 * classes the file names it under (Ob.SchoolClickHandler, J6.TaggedHolder), which exist nowhere yet.
 * Drop this file when the first-commit class comes in.
 */
public final class WorkerBuilder {

    public final int id;

    public final PageSelectedEvent pageSelectedEvent;

    public WorkerBuilder(PageSelectedEvent pageSelectedEvent, int id) {
        this.id = id;
        this.pageSelectedEvent = pageSelectedEvent;
    }

    // Creates the worker selected by id.
    public final ListenableWorker create(Context context, WorkerParameters workerParameters) {
        switch (this.id) {
            case 0:
                return new AssignmentMessageThreadWorker(context, workerParameters, (ChatMessagesRepository) this.pageSelectedEvent.appDependencies.chatMessagesRepositoryProvider.get());
            default:
                return new MessageThreadWorker(context, workerParameters, (ChatMessagesRepository) this.pageSelectedEvent.appDependencies.chatMessagesRepositoryProvider.get());
        }
    }
}
