package app.core;

import android.app.Application;
import android.preference.PreferenceManager;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import java.util.Collections;
import java.util.Set;

import preferences.SharedPreferencesManager;

/**
 * The singleton component: one per application, made by BlackHatApplication. Holds the app-wide
 * providers, and builds the retained component through which Hilt's managers reach the activity
 * and fragment components.
 */
public final class AppDependencies implements HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, FragmentGetContextFix.FragmentGetContextFixEntryPoint, GeneratedComponent, dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint {

    public final Application application;

    /** The app's stored settings, in the default preferences file (base URLs such as auth_url). */
    public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

    // main screen (helper B)
    public final Provider<app.main.data.MainApi> mainApiProvider;
    public final Provider<organization.SchoolsStore> schoolsStoreProvider;
    public final Provider<classes.ClassesRepository> classesRepositoryProvider;
    public final Provider<badges.BadgesNotifier> badgesNotifierProvider;
    public final Provider<update.AppUpdateStatus> appUpdateStatusProvider;
    public final Provider<auth.GetCurrentLocaleUseCase> authUserUseCaseProvider;
    public final Provider<onboarding.ShowTranslationOnboardingUseCase> showTranslationOnboardingUseCaseProvider;
    public final Provider<tokenapi.TokenApi> tokenApiProvider;
    public final Provider<kotlinx.coroutines.CoroutineScope> applicationScopeProvider;
    public final Provider<scheduling.SchedulerUseCase> schedulerUseCaseProvider;
    public final Provider<analytics.AnalyticsClient> analyticsClientProvider;

    public AppDependencies(Application application) {
        this.application = application;
        this.sharedPreferencesManagerProvider = DoubleCheck.provider(() -> new SharedPreferencesManager(PreferenceManager.getDefaultSharedPreferences(application)));
        // main screen (helper B)
        this.mainApiProvider = DoubleCheck.provider(() -> app.main.data.MainGraph.mainApi(sharedPreferencesManagerProvider.get()));
        this.schoolsStoreProvider = DoubleCheck.provider(() -> new organization.SchoolsStore(sharedPreferencesManagerProvider.get()));
        this.classesRepositoryProvider = DoubleCheck.provider(() -> new classes.ClassesRepository(mainApiProvider::get));
        this.badgesNotifierProvider = DoubleCheck.provider(() -> new badges.BadgesNotifier(mainApiProvider::get));
        this.appUpdateStatusProvider = DoubleCheck.provider(update.AppUpdateStatus::new);
        this.authUserUseCaseProvider = DoubleCheck.provider(() -> new auth.GetCurrentLocaleUseCase(sharedPreferencesManagerProvider.get()));
        this.showTranslationOnboardingUseCaseProvider = DoubleCheck.provider(() -> new onboarding.ShowTranslationOnboardingUseCase(sharedPreferencesManagerProvider.get()));
        this.tokenApiProvider = DoubleCheck.provider(() -> app.main.data.MainGraph.tokenApi(sharedPreferencesManagerProvider.get()));
        this.applicationScopeProvider = DoubleCheck.provider(app.main.data.MainGraph::applicationScope);
        this.schedulerUseCaseProvider = DoubleCheck.provider(() -> new scheduling.SchedulerUseCase(() -> androidx.work.WorkManager.getInstance(application)));
        this.analyticsClientProvider = DoubleCheck.provider(analytics.AnalyticsClient::new);
    }

    // main screen (helper B)
    /** The main screen's view model, with the constructor its file declares. */
    public app.main.ui.MainViewModel createMainViewModel(ViewModelComponent viewModelComponent) {
        SharedPreferencesManager preferences = sharedPreferencesManagerProvider.get();
        organization.SchoolsStore schools = schoolsStoreProvider.get();
        return new app.main.ui.MainViewModel(
                classesRepositoryProvider.get(),
                preferences,
                new settings.SettingsMapper(),
                badgesNotifierProvider.get(),
                new organization.InitOrganizationUseCase(mainApiProvider::get, schools),
                app.main.data.MainGraph.schoolsUseCase(schools),
                new onboarding.GetSubscriptionsUseCase(mainApiProvider::get),
                new organization.GetCurrentSchoolUseCase(schools),
                new organization.GetCurrentSectionUseCase(schools),
                app.main.data.MainGraph.notificationGroupsUseCase(mainApiProvider::get),
                new app.dispatch.GroupSubscriptionUseCase(mainApiProvider::get),
                new devices.CreateNotificationDeviceUseCase(mainApiProvider::get, preferences),
                new chat.mapper.DispatchersProvider(0),
                new push.PushNotificationMapper(),
                new wards.SetCurrentWardUseCase(preferences),
                new app.language.SetPreferredLanguageUseCase(),
                new organization.SetCurrentSchoolUseCase(schools),
                new organization.GetDefaultSchoolIdUseCase(schools),
                new app.branelor.support.CreateChatThreadUseCase(13, this, viewModelComponent),
                authUserUseCaseProvider.get(),
                new session.SetUserLoggedInUseCase(preferences),
                showTranslationOnboardingUseCaseProvider.get());
    }

    /** Where the push service keeps this device's id and token, and whether someone is signed in. */
    public SharedPreferencesManager deviceStorage() {
        return sharedPreferencesManagerProvider.get();
    }

    public auth.GetCurrentLocaleUseCase sessionStorage() {
        return authUserUseCaseProvider.get();
    }

    public android.content.SharedPreferences tokenDatabase() {
        return application.getSharedPreferences("push_tokens", android.content.Context.MODE_PRIVATE);
    }

    public SharedPreferencesManager tokenPreferences() {
        return sharedPreferencesManagerProvider.get();
    }

    /** Each service gets its own component (the push service's injector). */
    @Override
    public dagger.hilt.android.internal.builders.ServiceComponentBuilder serviceComponentBuilder() {
        return new dagger.hilt.android.internal.builders.ServiceComponentBuilder() {
            @Override
            public dagger.hilt.android.internal.builders.ServiceComponentBuilder service(android.app.Service service) {
                return this;
            }

            @Override
            public dagger.hilt.android.components.ServiceComponent build() {
                return new di.ServiceComponentImpl(AppDependencies.this);
            }
        };
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return new ActivityRetainedComponentBuilder() {
            @Override
            public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
                return this;
            }

            @Override
            public ActivityRetainedComponent build() {
                return new ViewModelComponent(AppDependencies.this);
            }
        };
    }

    /** The fix stays on: no module disables it. */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
        return Collections.emptySet();
    }
}
