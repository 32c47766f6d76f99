/*
 * Acts as the activity-level Hilt component. ViewModelComponent's activity builder creates it, and
 * its own builder creates a ModuleComponent for each fragment. All three share one AppDependencies
 * object, and this class keeps a link back to its parent ViewModelComponent. getAppDataBridge
 * assembles a new map of class names and a CreateChatThreadUseCase on every call, and
 * ModuleComponent forwards its own getAppDataBridge here.
 */
package app.core;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Provider;
import androidx.fragment.app.Fragment;

/**
 * ViewModelComponent's builder returns this class as Hilt's ActivityComponent; the other listed
 * interfaces let the same object be used under each of those types.
 */
public final class FragmentComponent implements app.main.ui.ActivityComponent, video.VideoPlayerComponent, app.imageeditor.ImageEditorComponent, dagger.hilt.android.components.ActivityComponent, di.ActivityModuleComponent, FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {

    /**
     * Points at this object so the anonymous builder in fragmentComponentBuilder can hand the
     * enclosing component to each ModuleComponent it builds.
     */
    public final FragmentComponent fragmentComponent = this;

    public final AppDependencies appDependencies;

    public final ViewModelComponent viewModelComponent;

    public final Provider<Object> scopedInstanceProvider;

    /**
     * Both arguments are stored as given, with no null checks; ViewModelComponent passes its own
     * AppDependencies and itself.
     */
    public FragmentComponent(AppDependencies appDependencies, ViewModelComponent viewModelComponent) {
        this.appDependencies = appDependencies;
        this.viewModelComponent = viewModelComponent;
        // DoubleCheck wraps SwitchingProvider id 0, so the first get creates a factory.Factory and
        // later calls return that same instance for the life of this component.
        this.scopedInstanceProvider = DoubleCheck.provider(new SwitchingProvider(0));
    }

    // Class-name keys, each mapped to TRUE, passed on together with the component builder.
    @Override
    public final app.branelor.support.AppDataBridge getAppDataBridge() {
        Preconditions.checkArgument(52 >= 0, "expectedSize");
        // The expected size only presizes the builder and does not cap how many entries it
        // accepts.
        ImmutableMap.Builder<String, Boolean> builder = ImmutableMap.builderWithExpectedSize(52);
        Boolean bool = Boolean.TRUE;
        builder.put("streams.SubmitEmailAction", bool);
        builder.put("app.media.settings.NotificationPreferencesViewModel", bool);
        builder.put("app.athletics.AthleticScoresViewModel", bool);
        builder.put("app.attachments.upload.AttachmentViewerViewModel", bool);
        builder.put("app.attachments.upload.AttachmentsViewModel", bool);
        builder.put("app.behavior.notes.NotesViewModel", bool);
        builder.put("pb.k", bool);
        builder.put("app.classwork.ui.ClassworkViewModel", bool);
        builder.put("m8.v", bool);
        builder.put("app.media.settings.ConsultTermsOfUseViewModel", bool);
        builder.put("app.velvorio.DashboardViewModel", bool);
        builder.put("app.documents.DocumentPreviewViewModel", bool);
        builder.put("documents.DocumentViewerViewModel", bool);
        builder.put("app.documents.DocumentsViewModel", bool);
        builder.put("app.diff.FormDetailViewModel", bool);
        builder.put("app.forms.details.FormV2ViewModel", bool);
        builder.put("app.forms.ui.FormsViewModel", bool);
        builder.put("sytalix.list.FormsV2ListViewModel", bool);
        builder.put("e9.p", bool);
        builder.put("O8.t", bool);
        builder.put("home.NewsViewModel", bool);
        builder.put("editor.ImageEditorViewModel", bool);
        builder.put("app.auth.login.LanguagesViewModel", bool);
        builder.put("w9.r", bool);
        builder.put("app.auth.login.LoginViewModel", bool);
        builder.put("app.main.ui.MainViewModel", bool);
        builder.put("app.chat.messages.ThreadViewModelImpl", bool);
        builder.put("app.media.settings.NotificationsPreferencesViewModel", bool);
        builder.put("app.chat.attachments.PagedAttachmentsViewModel", bool);
        builder.put("app.chat.threaddetails.ChatViewModel", bool);
        builder.put("app.chat.messages.MessagesThreadViewModel", bool);
        builder.put("app.chat.messages.ChatViewModel", bool);
        builder.put("news.NewsViewModel", bool);
        builder.put("notificationcenter.NotificationCenterViewModel", bool);
        builder.put("app.notifications.NotificationsViewModel", bool);
        builder.put("app.media.settings.NotificationSettingsViewModel", bool);
        builder.put("app.media.pages.MediaPagesViewModel", bool);
        builder.put("questionnaire.ui.QuestionViewModel", bool);
        builder.put("chat.ChatViewModel", bool);
        builder.put("app.forms.rooms.RoomsFormsViewModel", bool);
        builder.put("app.schools.ui.SchoolsViewModel", bool);
        builder.put("app.dining.menu.DiningViewModel", bool);
        builder.put("app.media.settings.NotificationSettingsViewModel2", bool);
        builder.put("app.media.SearchViewModel", bool);
        builder.put("app.forms.details.EmailVerificationViewModel", bool);
        builder.put("app.stream.StreamsViewModel", bool);
        builder.put("app.submit.assignment.SubmissionHistoryViewModel", bool);
        builder.put("app.submit.assignment.AssignmentViewModel", bool);
        builder.put("app.auth.login.TermsAcceptanceViewModel", bool);
        builder.put("app.chat.viewmodel.ChatViewModel", bool);
        builder.put("app.media.settings.TimezoneListViewModel", bool);
        builder.put("app.auth.login.TranslationsOnboardingViewModel", bool);
        builder.put("videoplayer.PlayerViewModel", bool);
        // buildOrThrow throws IllegalArgumentException if any name was put twice, so a new key
        // added above must differ from every existing one.
        ImmutableMap<String, Boolean> keys = builder.buildOrThrow();
        // LazyClassKeyMap presents the name-keyed map as a Class-keyed one that matches entries by
        // class name, so the listed classes need not be loaded to build it.
        java.util.Map<Class<?>, Boolean> keySet = LazyClassKeyMap.of(keys);
        ViewModelComponent viewModelComponent = this.viewModelComponent;
        // The use case receives the constant 13, the shared dependencies and the parent component;
        // like the map, it is created anew on every call.
        app.branelor.support.CreateChatThreadUseCase createChatThreadUseCase = new app.branelor.support.CreateChatThreadUseCase(13, this.appDependencies, viewModelComponent);
        // Each call returns a distinct AppDataBridge built from equal maps; nothing is cached
        // between calls.
        return new app.branelor.support.AppDataBridge(keySet, createChatThreadUseCase);
    }

    @Override
    public final FragmentComponentBuilder fragmentComponentBuilder() {
        // Each fragment gets its own component under this activity's component.
        return new FragmentComponentBuilder() {
            // The given fragment is not kept: the method returns the same builder unchanged, so
            // the built component holds no reference to that fragment.
            @Override
            public FragmentComponentBuilder fragment(Fragment fragment) {
                return this;
            }

            @Override
            public dagger.hilt.android.components.FragmentComponent build() {
                // Every build call makes a new ModuleComponent linked to this component and the
                // shared dependencies.
                return new ModuleComponent(appDependencies, fragmentComponent);
            }
        };
    }
}
