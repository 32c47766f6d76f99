/*
 * Supplies Hilt with the view models of one view-model scope. Each call to getHiltViewModelMap
 * builds a map from a view model's class name to a provider lambda; Hilt's factory looks up the
 * requested class in it and calls get() to build an instance. Most lambdas delegate to a create
 * method of the shared AppDependencies, and a few call a constructor here with values taken from
 * its providers. The ViewModelComponent and SavedStateHandle fixed at construction are handed on
 * to the view models whose create methods take them. No entry takes assisted arguments, so the
 * assisted map stays empty.
 */
package app.core;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.LazyClassKeyMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

/**
 * The view-model component: builds each keyed view model from the shared AppDependencies, with the
 * constructor its file declares. Keys are the class names listed in FragmentComponent.
 */
public final class ViewModelProviders implements dagger.hilt.android.components.ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {

    /**
     * The shared graph behind every entry; the lambdas read it when they run, not when the map is
     * built.
     */
    public final AppDependencies appDependencies;

    /**
     * Passed unchanged to the create methods that take it; the map itself never reads it.
     */
    public final ViewModelComponent viewModelComponent;

    /**
     * The saved state of this scope; the form, email verification, submission history and stream
     * view models all receive this same handle.
     */
    public final SavedStateHandle savedStateHandle;

    public ViewModelProviders(AppDependencies appDependencies, ViewModelComponent viewModelComponent, SavedStateHandle savedStateHandle) {
        this.appDependencies = appDependencies;
        this.viewModelComponent = viewModelComponent;
        this.savedStateHandle = savedStateHandle;
    }

    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
        // Local alias so each lambda reads the graph through d; viewModelComponent and
        // savedStateHandle are still read from this instance when a lambda runs.
        AppDependencies d = appDependencies;
        // A new map on every call. Putting a key twice would silently keep only the later lambda,
        // so each class name must appear once and must match the view model's class name for
        // Hilt's lookup to find it.
        Map<String, Provider<ViewModel>> providers = new HashMap<>();
        // One line a view model: key, then the constructor call.
        providers.put("app.auth.login.LoginViewModel", () -> d.createLoginViewModel());
        // A lambda runs only when Hilt calls get(), so a view model that is never requested is
        // never built; each get() builds a new instance.
        providers.put("app.auth.login.LanguagesViewModel", () -> d.createLanguagesViewModel());
        // video player and image editor
        providers.put("videoplayer.PlayerViewModel", () -> new videoplayer.PlayerViewModel());
        providers.put("editor.ImageEditorViewModel", () -> new editor.ImageEditorViewModel());
        providers.put("app.main.ui.MainViewModel", () -> d.createMainViewModel(viewModelComponent));
        // Terms of use
        providers.put("app.auth.login.TermsAcceptanceViewModel", () -> d.createTermsAcceptanceViewModel());
        providers.put("app.media.settings.ConsultTermsOfUseViewModel", () -> d.createConsultTermsOfUseViewModel());
        providers.put("app.documents.DocumentsViewModel", () -> d.createDocumentsViewModel());
        providers.put("app.behavior.notes.NotesViewModel", () -> d.createNotesViewModel());
        // Built here rather than through a create method: the application is passed as is, and the
        // preferences manager is taken from its provider each time the view model is built.
        providers.put("app.classwork.ui.ClassworkViewModel", () -> new app.classwork.ui.ClassworkViewModel(
                d.application, d.sharedPreferencesManagerProvider.get()));
        providers.put("sytalix.list.FormsV2ListViewModel", () -> d.createFormsV2ListViewModel());
        providers.put("app.forms.details.FormV2ViewModel", () -> d.createFormV2ViewModel(savedStateHandle));
        providers.put("app.forms.details.EmailVerificationViewModel", () -> d.createEmailVerificationViewModel(savedStateHandle));
        // The translations onboarding
        providers.put("app.auth.login.TranslationsOnboardingViewModel", () -> new app.auth.login.TranslationsOnboardingViewModel(
                d.authUserUseCaseProvider.get(), new app.language.GetCurrentLocaleUseCase()));
        // the activity's shared search view model (the main, terms and documents screens read it)
        providers.put("app.media.SearchViewModel", () -> new app.media.SearchViewModel());
        // Rooms menu and schools menu
        providers.put("app.velvorio.DashboardViewModel", () -> d.createDashboardViewModel());
        providers.put("app.schools.ui.SchoolsViewModel", () -> d.createSchoolsViewModel());
        providers.put("home.NewsViewModel", () -> d.createHomeNewsViewModel(viewModelComponent));
        providers.put("news.NewsViewModel", () -> d.createNewsViewModel());
        providers.put("app.forms.ui.FormsViewModel", () -> d.createFormsViewModel());
        // Like the main, home news, assignment and chat entries, this one passes the scope's
        // ViewModelComponent to its create method.
        providers.put("app.diff.FormDetailViewModel", () -> d.createFormDetailViewModel(viewModelComponent));
        // Athletics
        providers.put("app.athletics.AthleticScoresViewModel", () -> d.createAthleticScoresViewModel());
        // School pages
        providers.put("app.media.pages.MediaPagesViewModel", () -> d.createMediaPagesViewModel());
        // Assignments
        providers.put("app.submit.assignment.AssignmentViewModel", () -> d.createAssignmentViewModel(viewModelComponent));
        // Gets the same SavedStateHandle as the form and stream entries, not a handle of its own.
        providers.put("app.submit.assignment.SubmissionHistoryViewModel", () -> d.createSubmissionHistoryViewModel(savedStateHandle));
        // forms
        providers.put("questionnaire.ui.QuestionViewModel", () -> d.createQuestionViewModel());
        providers.put("app.forms.rooms.RoomsFormsViewModel", () -> d.createRoomsFormsViewModel());
        // the class stream
        providers.put("app.stream.StreamsViewModel", () -> d.createStreamsViewModel(savedStateHandle));
        // Attachment viewer
        providers.put("app.attachments.upload.AttachmentViewerViewModel", () -> new app.attachments.upload.AttachmentViewerViewModel());
        // Attachment picker sheet
        providers.put("app.attachments.upload.AttachmentsViewModel", () -> d.createAttachmentsViewModel());
        // the document viewer
        providers.put("documents.DocumentViewerViewModel", () -> new documents.DocumentViewerViewModel());
        providers.put("app.documents.DocumentPreviewViewModel", () -> d.createDocumentPreviewViewModel());
        // messages
        providers.put("app.chat.messages.ThreadViewModelImpl", () -> d.createThreadViewModelImpl());
        providers.put("app.chat.messages.ChatViewModel", () -> d.createChatViewModel(viewModelComponent));
        // a thread's info, members and attachments
        providers.put("app.chat.messages.MessagesThreadViewModel", () -> d.createMessagesThreadViewModel());
        providers.put("app.chat.attachments.PagedAttachmentsViewModel", () -> d.createPagedAttachmentsViewModel());
        // Several keys end in the simple name ChatViewModel; only the package part tells them
        // apart, and each goes to a different create method.
        providers.put("app.chat.viewmodel.ChatViewModel", () -> d.createThreadInfoChatViewModel());
        // reporting a message, a message's details
        providers.put("chat.ChatViewModel", () -> d.createReportMessageViewModel());
        providers.put("app.chat.threaddetails.ChatViewModel", () -> d.createMessageDetailsViewModel());
        // the activity's shared search view model (the main screen reads it; the viewer opens from it)
        // settings
        providers.put("app.media.settings.NotificationSettingsViewModel", () -> d.createSettingsViewModel());
        // The key ending in 2 is a separate entry and builds the notifications hub, not a second
        // settings view model.
        providers.put("app.media.settings.NotificationSettingsViewModel2", () -> d.createNotificationsHubViewModel());
        providers.put("app.media.settings.TimezoneListViewModel", () -> d.createTimezoneListViewModel());
        providers.put("app.media.settings.NotificationPreferencesViewModel", () -> d.createNotificationPreferencesViewModel());
        providers.put("app.media.settings.NotificationsPreferencesViewModel", () -> d.createNotificationsPreferencesViewModel());
        // the notification center (its screen, announcements tab and error dialog share one state)
        providers.put("notificationcenter.NotificationCenterViewModel", () -> new notificationcenter.NotificationCenterViewModel(d.notificationCenterRepositoryProvider.get()));
        // LazyClassKeyMap presents the string-keyed map as a map keyed by Class, so Hilt can look
        // up by the requested class while the keys stay plain names.
        return LazyClassKeyMap.of(providers);
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        // Empty and unmodifiable, since no view model here takes assisted arguments.
        return Collections.emptyMap();
    }
}
