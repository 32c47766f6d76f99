/*
 * Builds and holds the application's dependency graph. The constructor wires memoized providers
 * (Dagger's DoubleCheck) for the stored settings, the sign-in stack, the HTTP clients and the
 * shared stores. The create… methods build a new view model or use case on each call from those
 * providers. Nearly every piece reads one SharedPreferencesManager, and each service's base URL is
 * taken from it with fallbacks (its own key, then api_url, then auth_url). Some APIs are built
 * once, lazily, under double-checked locking, and others are rebuilt at each call. The class also
 * serves Hilt's managers, whose retained, service and worker factories call back into this graph.
 */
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

// sign-in (helper A)
import account.AccountUseCase;
import account.GetSubscriptionsUseCase;
import onboarding.ShowTranslationOnboardingUseCase;
import app.auth.login.LanguagesViewModel;
import app.language.GetCurrentLocaleUseCase;
import chat.mapper.DispatchersProvider;
import mapping.LanguageMapper;
import preferences.SetPreferredLanguageUseCase;
import supportedlocales.GetSupportedLocalesUseCase;
import ai.ProfilerInterceptor;
import analytics.Analytics;
import app.animation.core.GetRoomsUser;
import app.auth.TokenAuthenticator;
import app.auth.TokenInterceptor;
import app.switcher.RefreshAuthInfoUseCase;
import okhttp3.OkHttpClient;
import T6.NetworkModule;
import app.auth.login.LoginViewModel;
import app.di.AppModule;
import authinfo.AuthInfoUseCase;
import authlogin.AuthContainer;
import classes.ClassesRepository;
import com.amplitude.android.Amplitude;
import com.branelor.auth.provider.data.remote.retrofit.AuthApi;
import com.google.gson.Gson;
import com.launchdarkly.sdk.android.LDClient;
import device.RecordDeviceUseCase;
import dns.LoadDnsUrlsUseCase;
import flags.FeatureFlagService;
import flags.LaunchDarklyHolder;
import guardian.GetGuardianWardsListUseCase;
import logout.LogoutUserUseCase;
import phone.LoginWithPhoneUseCase;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import session.SetUserLoggedInUseCase;
import T6.AuthApiModule;
import user.LoginWithCredentialsUseCase;
import user.SaveUserTimeZoneUseCase;
import ward.GetCurrentWardUseCase;

/**
 * The singleton component: one per application, made by BlackHatApplication. Holds the app-wide
 * providers, and builds the retained component through which Hilt's managers reach the activity
 * and fragment components.
 */
public final class AppDependencies implements HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, FragmentGetContextFix.FragmentGetContextFixEntryPoint, GeneratedComponent, dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint {

    /**
     * The application is the one context every context-based piece uses: the default preferences
     * file, the package info, the resources, the content resolver, the cache dir, WorkManager and
     * the separate push token file.
     */
    public final Application application;

    /** The app's stored settings, in the default preferences file (base URLs such as auth_url). */
    public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

    // sign-in (helper A): auth service, tokens, account set-up, remote flags
    public final Provider<String> authUrlProvider;
    /**
     * A single interceptor instance is built from the stored api_url, with the auth URL as the
     * default passed, plus the auth URL itself. The auth Retrofit (412), AuthInfoUseCase (416) and
     * the shared OkHttp client (425) all receive this same object.
     */
    public final Provider<TokenInterceptor> tokenInterceptorProvider;
    /**
     * The auth service's Retrofit serves two APIs: AuthApi (414) and, through suppliers in
     * createTermsOfUseUseCase and createAcceptTermsOfUseUseCase, the terms-of-use API.
     */
    public final Provider<Retrofit> authRetrofitProvider;
    public final Provider<AuthApi> authApiProvider;
    /**
     * Wraps AuthApi. The credentials login (LoginWithCredentialsUseCase) and the device record
     * (RecordDeviceUseCase) reach the service through it, each by a supplier read only when they
     * run.
     */
    public final Provider<AuthContainer> authContainerProvider;
    public final Provider<AuthInfoUseCase> authInfoUseCaseProvider;
    public final Provider<SetUserLoggedInUseCase> setUserLoggedInUseCaseProvider;
    /**
     * The field is declared among the sign-in fields but is assigned in the main-screen part of
     * the constructor (430), because it needs MainApi. Because the lambdas defer every get(), that
     * order does not matter.
     */
    public final Provider<ClassesRepository> classesRepositoryProvider;
    public final Provider<Analytics> analyticsProvider;
    /**
     * One memoized flag service: the login view model, the dashboard and RoomsFeatureFlags (as its
     * remote source) all receive the same instance.
     */
    public final Provider<FeatureFlagService> featureFlagServiceProvider;
    /**
     * The refresh step the shared client's TokenAuthenticator calls; it reads AuthApi through a
     * supplier, so the auth Retrofit is built only when a refresh first happens.
     */
    public final Provider<RefreshAuthInfoUseCase> refreshAuthInfoUseCaseProvider;
    /** The shared client of the app's APIs: bearer token on calls, refresh on 401 and one retry. */
    public final Provider<OkHttpClient> okHttpClientProvider;
    /** Whether the translations onboarding is still to be shown (one state for every screen). */
    public final Provider<ShowTranslationOnboardingUseCase> showTranslationOnboardingUseCaseProvider;

    // main screen (helper B)
    public final Provider<app.main.data.MainApi> mainApiProvider;
    /**
     * The memoized school store. Every use case below that takes `schools` shares this single
     * instance: current school, section, favourites, the school lists and the data source
     * factories of the per-school screens.
     */
    public final Provider<organization.SchoolsStore> schoolsStoreProvider;
    public final Provider<badges.BadgesNotifier> badgesNotifierProvider;
    public final Provider<update.AppUpdateStatus> appUpdateStatusProvider;
    /**
     * Despite the field's name, its type is auth.GetCurrentLocaleUseCase.
     * createThreadViewModelImpl reads it as the source of the signed-in user: its invoke() gives a
     * ResultWrapper whose success data is an auth.AuthUser.
     */
    public final Provider<auth.GetCurrentLocaleUseCase> authUserUseCaseProvider;
    public final Provider<tokenapi.TokenApi> tokenApiProvider;
    /**
     * The application-lifetime coroutine scope from MainGraph. ClassSelectionViewModel and
     * CurrentStudent.follow run work in it, so that work outlives any screen.
     */
    public final Provider<kotlinx.coroutines.CoroutineScope> applicationScopeProvider;
    /**
     * WorkManager.getInstance is wrapped in a supplier, so WorkManager is looked up only when the
     * use case first asks for it, not when the provider is read.
     */
    public final Provider<scheduling.SchedulerUseCase> schedulerUseCaseProvider;
    /**
     * One analytics client is shared by both chat trackers (ChatAnalyticsTracker in the thread
     * list and ChatAnalytics in a thread).
     */
    public final Provider<analytics.AnalyticsClient> analyticsClientProvider;

    // forms: the rooms forms service (base URL "rooms_url", else api_url, else auth_url)
    public final Provider<com.branelor.forms.provider.repository.api.RoomsFormsApi> roomsFormsApiProvider;
    /**
     * Takes the API as a method reference, so the rooms forms Retrofit and its base URL are
     * resolved only at the repository's first call.
     */
    public final Provider<questionnaire.ui.RoomsFormRepository> roomsFormRepositoryProvider;

    /** Built from the application's modules: the device module holds the application; the others hold nothing yet. */
    public AppDependencies(app.apps.AppsUtil apps, app.device.DeviceModule device, Object... modules) {
        // Of the modules, only the device module's application is used. Everything else is built
        // by the one-argument constructor.
        this(device.getApplication());
    }

    public AppDependencies(Application application) {
        // Java runs this class's field initializers (the providers declared with "=" further down)
        // before this body. So localeInterceptorProvider is already set on the next line, and its
        // get() builds the interceptor now, at construction, and hands it to AssignmentsGraph
        // statically.
        this.application = application;
        // The rooms API's clients built by AssignmentsGraph go through the same locale interceptor.
        assignmentsdata.AssignmentsGraph.setLocaleInterceptor(localeInterceptorProvider.get());
        // Each get() returns this one manager over the default preferences file. Every provider
        // and create method reads settings through it, so a key written by one part is seen by
        // all.
        this.sharedPreferencesManagerProvider = DoubleCheck.provider(() -> new SharedPreferencesManager(PreferenceManager.getDefaultSharedPreferences(application)));
        // sign-in (helper A)
        this.authUrlProvider = DoubleCheck.provider(() -> AppModule.provideAuthUrl(new AuthApiModule(), sharedPreferencesManagerProvider.get()));
        // The api_url lookup passes the auth URL as its default. The interceptor therefore
        // receives the auth URL for both arguments until an api_url has been stored.
        this.tokenInterceptorProvider = DoubleCheck.provider(() -> new TokenInterceptor(
                sharedPreferencesManagerProvider.get().getString("api_url", authUrlProvider.get()), authUrlProvider.get()));
        // Builds the sign-in Retrofit on the auth URL, with a Gson converter over a default Gson,
        // the shared token interceptor, a fresh ProfilerInterceptor and a null last argument.
        this.authRetrofitProvider = DoubleCheck.provider(() -> AppModule.provideAuthRetrofit(new AuthApiModule(), authUrlProvider.get(),
                GsonConverterFactory.create(new Gson()), tokenInterceptorProvider.get(), new ProfilerInterceptor(), null));
        // Memoized, so AuthApi is created once per graph. Most consumers take `() ->
        // authApiProvider.get()` rather than the API itself, which delays building the Retrofit
        // until they first call the service.
        this.authApiProvider = DoubleCheck.provider(() -> authRetrofitProvider.get().create(AuthApi.class));
        this.authContainerProvider = DoubleCheck.provider(() -> new AuthContainer(authApiProvider.get()));
        // AuthInfoUseCase gets the settings, a deferred AuthApi and the token interceptor.
        // LoginViewModel, the token authenticator, logout and the language and account use cases
        // all share this one instance.
        this.authInfoUseCaseProvider = DoubleCheck.provider(() -> new AuthInfoUseCase(sharedPreferencesManagerProvider.get(),
                () -> authApiProvider.get(), tokenInterceptorProvider.get()));
        this.setUserLoggedInUseCaseProvider = DoubleCheck.provider(() -> new SetUserLoggedInUseCase(sharedPreferencesManagerProvider.get()));
        // Analytics is built at first use with the stored client_id, which is 0 when absent (the
        // same key launchMode reads). The other arguments are a fixed 0L, the version name from
        // appVersion (blank on failure) and a new Amplitude client.
        this.analyticsProvider = DoubleCheck.provider(() -> new Analytics(
                sharedPreferencesManagerProvider.get().getSharedPreferences().getLong("client_id", 0L), 0L, appVersion(application), new Amplitude()));
        // LDClient.init runs once, when this provider is first read. It gets the stored flags_url,
        // with the auth URL as the default passed.
        this.featureFlagServiceProvider = DoubleCheck.provider(() -> new FeatureFlagService(sharedPreferencesManagerProvider.get(),
                new LaunchDarklyHolder(LDClient.init("mobile", sharedPreferencesManagerProvider.get().getString("flags_url", authUrlProvider.get())))));
        this.showTranslationOnboardingUseCaseProvider = DoubleCheck.provider(() -> new ShowTranslationOnboardingUseCase(sharedPreferencesManagerProvider.get()));
        this.refreshAuthInfoUseCaseProvider = DoubleCheck.provider(() -> new RefreshAuthInfoUseCase(() -> authApiProvider.get(), authInfoUseCaseProvider.get()));
        // The shared authenticated client. The locale client (713) wraps it, and
        // ChatMessagesRepository and ThreadInfoRepository receive it directly. A 401 answer goes
        // to the TokenAuthenticator, built from the refresh use case and AuthInfoUseCase.
        this.okHttpClientProvider = DoubleCheck.provider(() -> AppModule.provideOkHttpClient(new NetworkModule(), tokenInterceptorProvider.get(),
                new ProfilerInterceptor(), new TokenAuthenticator(refreshAuthInfoUseCaseProvider.get(), authInfoUseCaseProvider.get()), null));
        // main screen (helper B)
        this.mainApiProvider = DoubleCheck.provider(() -> app.main.data.MainGraph.mainApi(sharedPreferencesManagerProvider.get(), localeOkHttpClientProvider.get()));
        this.schoolsStoreProvider = DoubleCheck.provider(() -> new organization.SchoolsStore(sharedPreferencesManagerProvider.get()));
        // The repository receives `mainApiProvider::get`, so MainApi is not built until the
        // repository first calls the service.
        this.classesRepositoryProvider = DoubleCheck.provider(() -> new ClassesRepository(sharedPreferencesManagerProvider.get(), mainApiProvider::get));
        this.badgesNotifierProvider = DoubleCheck.provider(() -> new badges.BadgesNotifier(mainApiProvider::get));
        this.appUpdateStatusProvider = DoubleCheck.provider(update.AppUpdateStatus::new);
        this.authUserUseCaseProvider = DoubleCheck.provider(() -> new auth.GetCurrentLocaleUseCase(sharedPreferencesManagerProvider.get()));
        this.tokenApiProvider = DoubleCheck.provider(() -> app.main.data.MainGraph.tokenApi(sharedPreferencesManagerProvider.get()));
        this.applicationScopeProvider = DoubleCheck.provider(app.main.data.MainGraph::applicationScope);
        // The lambda defers WorkManager.getInstance to the use case's own call.
        this.schedulerUseCaseProvider = DoubleCheck.provider(() -> new scheduling.SchedulerUseCase(() -> androidx.work.WorkManager.getInstance(application)));
        this.analyticsClientProvider = DoubleCheck.provider(analytics.AnalyticsClient::new);
        // forms
        this.roomsFormsApiProvider = DoubleCheck.provider(() -> new Retrofit.Builder()
                .baseUrl(formsBaseUrl(sharedPreferencesManagerProvider.get(), "rooms_url"))
                .client(localeOkHttpClientProvider.get())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build()
                .create(com.branelor.forms.provider.repository.api.RoomsFormsApi.class));
        // The repository, like the API it wraps, is created once; every QuestionViewModel shares
        // it.
        this.roomsFormRepositoryProvider = DoubleCheck.provider(() -> new questionnaire.ui.RoomsFormRepository(roomsFormsApiProvider::get));
    }

    // forms: base URL and the form view models
    /** The stored base URL under key, else api_url, else auth_url, ending in '/'. */
    public static String formsBaseUrl(SharedPreferencesManager preferences, String key) {
        // Fallback chain, for example: with no "rooms_url" stored, an api_url ending in "v2" is
        // used and returned ending in "v2/". When all three keys are empty, the result is "/".
        String url = preferences.getString(key, "");
        if (url.isEmpty()) url = preferences.getString("api_url", "");
        if (url.isEmpty()) url = preferences.getString("auth_url", "");
        // Retrofit requires a base URL ending in '/', hence the appended slash.
        return url.endsWith("/") ? url : url + "/";
    }

    /** The rooms forms lists (all forms of the chosen class; each list keeps its own search). */
    public app.forms.rooms.RoomsFormsViewModel createRoomsFormsViewModel() {
        // The class supplier reads "last_selected_class" (default "") each time it is invoked, so
        // the forms follow the class chosen most recently, not the one chosen when the view model
        // was made.
        usecases.GetFormsUseCase getForms = new usecases.GetFormsUseCase(roomsFormsApiProvider::get,
                () -> sharedPreferencesManagerProvider.get().getString("last_selected_class", ""));
        // Each call gives a new view model with its own FormsFilterState, which is why each list
        // keeps a separate search.
        return app.forms.rooms.RoomsFormsSourceKt.roomsFormsViewModel(new ward.GetCurrentWardUseCase(classesRepositoryProvider.get()),
                new forms.FormsFilterState(new mappers.AttachmentsUiDataMapper(0), getForms));
    }

    public questionnaire.ui.QuestionViewModel createQuestionViewModel() {
        // The repository is the shared one; only the view model is new.
        return new questionnaire.ui.QuestionViewModel(roomsFormRepositoryProvider.get(), sharedPreferencesManagerProvider.get());
    }

    // sign-in (helper A): unscoped use cases and the sign-in view model
    public AccountUseCase createAccountUseCase(int kind) {
        // The kind picks the account action. LoginViewModel builds five instances this way
        // (RESET_PASSWORD, REFRESH_TOKEN, RESEND_CODE, INIT_NOTIFICATIONS, REMEMBERED_USERNAME),
        // each a separate object.
        return new AccountUseCase(kind, sharedPreferencesManagerProvider.get(), () -> authApiProvider.get(), authInfoUseCaseProvider.get());
    }

    public GetRoomsUser createGetRoomsUser(int kind) {
        // A new instance per call and kind (PROFILE, FLAGS, SETTINGS), but all of them share the
        // memoized AuthTimeZoneRepository and read AuthApi through a supplier.
        return new GetRoomsUser(kind, () -> authApiProvider.get(), sharedPreferencesManagerProvider.get(), authTimeZoneRepositoryProvider.get());
    }

    public RecordDeviceUseCase createRecordDeviceUseCase() {
        // A new use case on each call; it reaches the auth service through AuthContainer, read
        // lazily.
        return new RecordDeviceUseCase(() -> authContainerProvider.get(), authInfoUseCaseProvider.get(), sharedPreferencesManagerProvider.get());
    }

    public LogoutUserUseCase createLogoutUserUseCase() {
        // Logout gets the same memoized AuthTimeZoneRepository and ClassesRepository that sign-in
        // and the class screens use, so its work reaches the state they hold.
        return new LogoutUserUseCase(authInfoUseCaseProvider.get(), setUserLoggedInUseCaseProvider.get(), authTimeZoneRepositoryProvider.get(),
                classesRepositoryProvider.get());
    }

    /** The app's client (school) id; 0 when the app serves every school. */
    public int launchMode() {
        // The stored long is narrowed to int, and the same key feeds Analytics (419).
        return (int) sharedPreferencesManagerProvider.get().getSharedPreferences().getLong("client_id", 0L);
    }

    public LoginViewModel createLoginViewModel() {
        // One settings manager and one AuthInfoUseCase are read once and reused for every argument
        // below; authInfo fills two separate parameters.
        SharedPreferencesManager prefs = sharedPreferencesManagerProvider.get();
        AuthInfoUseCase authInfo = authInfoUseCaseProvider.get();
        // A new LoginViewModel per call with many fresh use cases. termsOfUseStatusProvider is
        // memoized, so this view model and AcceptTermsOfUseUseCase (683) hold the same
        // TermsOfUseStatus object.
        return new LoginViewModel(application, analyticsProvider.get(), classesRepositoryProvider.get(), featureFlagServiceProvider.get(),
                launchMode(), createGetRoomsUser(GetRoomsUser.PROFILE),
                new LoadDnsUrlsUseCase(authInfo, () -> authApiProvider.get(), prefs),
                new GetGuardianWardsListUseCase(classesRepositoryProvider.get()), new GetCurrentWardUseCase(classesRepositoryProvider.get()),
                prefs, createGetRoomsUser(GetRoomsUser.FLAGS), new GetSubscriptionsUseCase(() -> authApiProvider.get()),
                createAccountUseCase(AccountUseCase.RESET_PASSWORD), authInfo, authInfo, createAccountUseCase(AccountUseCase.REFRESH_TOKEN),
                createAccountUseCase(AccountUseCase.RESEND_CODE), new SaveUserTimeZoneUseCase(prefs),
                createAccountUseCase(AccountUseCase.INIT_NOTIFICATIONS), createRecordDeviceUseCase(), setUserLoggedInUseCaseProvider.get(),
                new LoginWithCredentialsUseCase(() -> authContainerProvider.get(), authInfo, prefs),
                new LoginWithPhoneUseCase(() -> authApiProvider.get(), authInfo), createLogoutUserUseCase(),
                createGetRoomsUser(GetRoomsUser.SETTINGS), createAccountUseCase(AccountUseCase.REMEMBERED_USERNAME),
                showTranslationOnboardingUseCaseProvider.get(), createTermsOfUseUseCase(), termsOfUseStatusProvider.get());
    }

    public LanguagesViewModel createLanguagesViewModel() {
        // Only SetPreferredLanguageUseCase talks to the service (through deferred AuthApi). The
        // onboarding use case is the shared one, so a choice here is seen by the sign-in screen
        // too.
        return new LanguagesViewModel(new LanguageMapper(), new DispatchersProvider(0), new GetSupportedLocalesUseCase(),
                new GetCurrentLocaleUseCase(), new SetPreferredLanguageUseCase(sharedPreferencesManagerProvider.get(), () -> authApiProvider.get(),
                        authInfoUseCaseProvider.get()), setUserLoggedInUseCaseProvider.get(), showTranslationOnboardingUseCaseProvider.get());
    }

    private static String appVersion(Application application) {
        try {
            // A null versionName becomes "". Any failure of the package lookup also gives "", so
            // analytics and the settings screen never receive null.
            String name = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    // main screen (helper B)
    /** The main screen's view model, with the constructor its file declares. */
    public app.main.ui.MainViewModel createMainViewModel(ViewModelComponent viewModelComponent) {
        // The settings and school store are read once, and several use cases below share that one
        // store instance.
        SharedPreferencesManager preferences = sharedPreferencesManagerProvider.get();
        organization.SchoolsStore schools = schoolsStoreProvider.get();
        // CreateChatThreadUseCase receives this graph and the caller's ViewModelComponent with
        // kind 13. The device creation use case gets the memoized DeviceSync, so it works on the
        // same local database as the rest of the app.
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
                new devices.CreateNotificationDeviceUseCase(mainApiProvider::get, preferences, deviceSyncProvider.get()),
                new chat.mapper.DispatchersProvider(0),
                new push.PushNotificationMapper(),
                new wards.SetCurrentWardUseCase(preferences),
                new app.language.SetPreferredLanguageUseCase(),
                new organization.SetCurrentSchoolUseCase(schools),
                new organization.GetDefaultSchoolIdUseCase(schools),
                new app.branelor.support.CreateChatThreadUseCase(13, this, viewModelComponent),
                authUserUseCaseProvider.get(),
                setUserLoggedInUseCaseProvider.get(),
                showTranslationOnboardingUseCaseProvider.get());
    }

    // documents
    /** The documents screen's view model, with the constructor its file declares. */
    public app.documents.DocumentsViewModel createDocumentsViewModel() {
        // GetDirectoryUseCase.forSettings is called twice, so the two directory parameters get two
        // separate objects over the same settings.
        SharedPreferencesManager preferences = sharedPreferencesManagerProvider.get();
        organization.SchoolsStore schools = schoolsStoreProvider.get();
        return new app.documents.DocumentsViewModel(
                classSelectionViewModelProvider.get(),
                app.directory.GetDirectoryUseCase.forSettings(preferences),
                app.directory.GetDirectoryUseCase.forSettings(preferences),
                new app.media.FormV2UiMapper(26),
                preferences,
                new ward.GetCurrentWardUseCase(classesRepositoryProvider.get()),
                new organization.GetCurrentSchoolUseCase(schools),
                new organization.GetCurrentSectionUseCase(schools),
                authUserUseCaseProvider.get(),
                new app.language.GetDefaultLocaleUseCase(),
                authUserUseCaseProvider.get());
    }

    /** The document details' view model: the details from the documents API. */
    public app.documents.DocumentPreviewViewModel createDocumentPreviewViewModel() {
        // The documents API is resolved through a supplier at each use of GetFileInfo, and the
        // details load on the IO dispatcher.
        SharedPreferencesManager preferences = sharedPreferencesManagerProvider.get();
        return new app.documents.DocumentPreviewViewModel(
                new app.files.GetFileInfo(() -> app.directory.GetDirectoryUseCase.documentsApi(preferences)),
                new app.media.FormV2UiMapper(26), kotlinx.coroutines.Dispatchers.getIO());
    }

    // Assignments: the assignments service and the submit/view screens' view model
    private volatile assignmentsdata.AssignmentsApi assignmentsApi;

    /** The assignments API, built at its first call (the base URL is read from the settings then). */
    public assignmentsdata.AssignmentsApi assignmentsApi() {
        // The first null check skips the lock once the API exists. The second, inside the lock,
        // stops two threads that both saw null from building it twice. The field must stay
        // volatile for this to publish the finished object.
        if (assignmentsApi == null) {
            synchronized (this) {
                if (assignmentsApi == null) {
                    // The base URL is read only here, so a later change to the stored settings
                    // does not reach this cached API.
                    assignmentsApi = assignmentsdata.AssignmentsGraph.assignmentsApi(sharedPreferencesManagerProvider.get());
                }
            }
        }
        return assignmentsApi;
    }

    public app.submit.assignment.SubmissionHistoryViewModel createSubmissionHistoryViewModel(androidx.lifecycle.SavedStateHandle savedStateHandle) {
        // The repository takes `this::assignmentsApi`, so the API is resolved through the lazy
        // getter on use.
        return new app.submit.assignment.SubmissionHistoryViewModel(savedStateHandle, new assignmentsdata.AssignmentsRepository(this::assignmentsApi));
    }

    public app.submit.assignment.AssignmentViewModel createAssignmentViewModel(ViewModelComponent viewModelComponent) {
        // One repository instance is shared by the submit use case and the view model itself; the
        // thread, message and attachment pieces each take the lazy API getter.
        assignmentsdata.AssignmentsRepository assignments = new assignmentsdata.AssignmentsRepository(this::assignmentsApi);
        return new app.submit.assignment.AssignmentViewModel(
                application,
                new submitassignment.SubmitAssignmentUseCase(assignments),
                classesRepositoryProvider.get(),
                new messagethreads.MessageThreadRepository(this::assignmentsApi),
                new app.branelor.support.CreateChatThreadUseCase(13, this, viewModelComponent),
                new sendmessage.SendMessageUseCase(this::assignmentsApi),
                new mappers.SubmissionMapper(),
                new attachmentsdata.AttachmentsRepository(this::assignmentsApi),
                assignments,
                new rooms.GetRoomsUserUseCase(createGetRoomsUser(GetRoomsUser.PROFILE)),
                new authuser.GetAuthUserUseCase(authUserUseCaseProvider.get()));
    }

    // Class stream: the rooms menu's section requests and the stream client
    public final Provider<app.velvorio.SectionRequests> sectionRequestsProvider = DoubleCheck.provider(app.velvorio.SectionRequests::new);
    /**
     * The lambda defers the read. This initializer runs before the constructor assigns
     * sharedPreferencesManagerProvider, so reading it eagerly here would find null.
     */
    public final Provider<notificationcenter.NotificationCenterRepository> notificationCenterRepositoryProvider =
            DoubleCheck.provider(() -> new notificationcenter.NotificationCenterRepository(AppDependencies.this.sharedPreferencesManagerProvider.get()));
    private volatile streams.ClassStreamApi classStreamApi;

    /** The class stream API, built at its first call (the base URL is read from the settings then). */
    public streams.ClassStreamApi classStreamApi() {
        // Same double-checked build as assignmentsApi; the stream client's base URL is fixed at
        // the first call.
        if (classStreamApi == null) {
            synchronized (this) {
                if (classStreamApi == null) {
                    classStreamApi = streams.ClassStreamGraph.classStreamApi(sharedPreferencesManagerProvider.get());
                }
            }
        }
        return classStreamApi;
    }

    // Attachments: the attachments service and the picker sheet's view model
    private volatile app.attachments.AttachmentsApi attachmentsApi;

    /** The attachments API, built at its first call (the base URL is read from the settings then). */
    public app.attachments.AttachmentsApi attachmentsApi() {
        // Same once-only build. Each AttachmentRepository created below receives the already-built
        // API object, not a getter.
        if (attachmentsApi == null) {
            synchronized (this) {
                if (attachmentsApi == null) {
                    attachmentsApi = app.attachments.AttachmentsGraph.attachmentsApi(sharedPreferencesManagerProvider.get());
                }
            }
        }
        return attachmentsApi;
    }

    public app.attachments.upload.AttachmentsViewModel createAttachmentsViewModel() {
        // A new view model per call; it and ChatViewModel (1100) each get their own
        // AttachmentRepository over the one cached API.
        app.attachments.upload.AttachmentsViewModel viewModel = new app.attachments.upload.AttachmentsViewModel(
                new app.attachments.AttachmentRepository(attachmentsApi()),
                new repository.AttachmentMapper(),
                new app.subscriptions.usecase.GetSubscriptionsUseCase(sharedPreferencesManagerProvider.get()));
        // The resolver, cache dir and string lookup are set after construction, so the view model
        // must not use them in its constructor. The string lambda forwards format arguments to
        // getString.
        viewModel.setContentResolver(application.getContentResolver());
        viewModel.setCacheDir(application.getCacheDir());
        viewModel.setStrings((id, args) -> application.getString(id, args));
        return viewModel;
    }

    /** Where the push service keeps this device's id and token, and whether someone is signed in. */
    public SharedPreferencesManager deviceStorage() {
        // This is the one settings manager, the same object sign-in writes.
        return sharedPreferencesManagerProvider.get();
    }

    /**
     * The same memoized instance the graph's user-reading use cases wrap.
     */
    public auth.GetCurrentLocaleUseCase sessionStorage() {
        return authUserUseCaseProvider.get();
    }

    public android.content.SharedPreferences tokenDatabase() {
        // Push tokens live in their own private "push_tokens" file, apart from the default
        // preferences the rest of the graph uses.
        return application.getSharedPreferences("push_tokens", android.content.Context.MODE_PRIVATE);
    }

    public SharedPreferencesManager tokenPreferences() {
        return sharedPreferencesManagerProvider.get();
    }

    // Terms of use (to accept after signing in; opened from the settings), on the auth service
    public app.terms.get.TermsOfUseUseCase createTermsOfUseUseCase() {
        // Each call makes a use case whose supplier asks the shared auth Retrofit for a
        // TermsOfUseApi when invoked.
        return new app.terms.get.TermsOfUseUseCase(() -> authRetrofitProvider.get().create(app.terms.TermsOfUseApi.class));
    }

    public app.terms.accept.AcceptTermsOfUseUseCase createAcceptTermsOfUseUseCase() {
        // Accepting writes to the memoized TermsOfUseStatus, the same object LoginViewModel
        // received.
        return new app.terms.accept.AcceptTermsOfUseUseCase(() -> authRetrofitProvider.get().create(app.terms.TermsOfUseApi.class),
                termsOfUseStatusProvider.get());
    }

    public app.auth.login.TermsAcceptanceViewModel createTermsAcceptanceViewModel() {
        // Declining can sign out through a fresh LogoutUserUseCase.
        return new app.auth.login.TermsAcceptanceViewModel(createTermsOfUseUseCase(), createAcceptTermsOfUseUseCase(), application,
                createLogoutUserUseCase());
    }

    public app.media.settings.ConsultTermsOfUseViewModel createConsultTermsOfUseViewModel() {
        // The settings screen only reads the terms, so it gets no accept use case.
        return new app.media.settings.ConsultTermsOfUseViewModel(new usecases.SettingsUseCase(createTermsOfUseUseCase()));
    }

    // The answer to the terms of use that the sign-in waits for
    public final Provider<app.terms.TermsOfUseStatus> termsOfUseStatusProvider =
            DoubleCheck.provider(app.terms.TermsOfUseStatus::new);

    // The in-app update manager the main screen asks for updates (the stand-in Play store
    // when it offers one, else Play's own)
    public com.google.android.play.core.appupdate.AppUpdateManager createAppUpdateManager() {
        // PlayStoreUpdates picks the manager for this application at each call.
        return playstore.PlayStoreUpdates.updateManager(application);
    }

    // The locale client of the rooms APIs (the main API and the rooms forms): GET calls to a
    // known app's URL carry the app's language as locale=<code> (LocaleInterceptor)
    public final Provider<app.network.locale.LocaleInterceptor> localeInterceptorProvider =
            DoubleCheck.provider(() -> new app.network.locale.LocaleInterceptor(new GetCurrentLocaleUseCase()));
    /**
     * Memoized, so MainApi, the rooms forms API, the sections menu and the pages and home APIs all
     * share one locale client.
     */
    public final Provider<OkHttpClient> localeOkHttpClientProvider = DoubleCheck.provider(this::createLocaleOkHttpClient);

    private OkHttpClient createLocaleOkHttpClient() {
        // The locale client is built on the shared authenticated client, so it carries token
        // handling plus the locale interceptor and a fresh ProfilerInterceptor.
        return AppModule.provideLocaleOkHttpClient(new NetworkModule(), okHttpClientProvider.get(), localeInterceptorProvider.get(),
                new ProfilerInterceptor(), null);
    }

    // The session's state (the user's time zone), set on sign-in and cleared on sign-out
    public final Provider<app.session2.AuthTimeZoneRepository> authTimeZoneRepositoryProvider =
            DoubleCheck.provider(() -> new app.session2.AuthTimeZoneRepository(
                    kotlinx.coroutines.sync.MutexKt.Mutex(false), kotlinx.coroutines.sync.MutexKt.Mutex(false)));
    /** The local database (device row, notification groups, schools) and its syncs. */
    public final Provider<com.branelor.db.BlackHatDb> blackHatDbProvider =
            DoubleCheck.provider(this::createBlackHatDb);

    private com.branelor.db.BlackHatDb createBlackHatDb() {
        // The database is opened once, at the first get(). DeviceSync and ChatRepository both
        // receive this one instance.
        return com.branelor.db.BlackHatDb.Companion.create(application);
    }

    /**
     * One DeviceSync; each CreateNotificationDeviceUseCase below (main screen, notifications hub)
     * receives it.
     */
    public final Provider<app.device.sync.DeviceSync> deviceSyncProvider =
            DoubleCheck.provider(() -> new app.device.sync.DeviceSync(blackHatDbProvider.get()));

    /** Each service gets its own component (the push service's injector). */
    @Override
    public dagger.hilt.android.internal.builders.ServiceComponentBuilder serviceComponentBuilder() {
        // An anonymous builder: service() ignores its argument and returns itself. Each build()
        // therefore gives a new ServiceComponentImpl over this graph, whatever service asked.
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
        // The builder ignores the SavedStateHandleHolder it is given. Each build() makes a new
        // ViewModelComponent bound to this graph, and per-activity state comes only from there.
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

    // Rooms menu (VelvoRioFragment) and schools menu (SchoolsMenuBottomSheetDialog)
    /** The favourite schools marked in the schools menu, kept in the stored settings. */
    public final Provider<schooldomain.FavouriteSchools> favouriteSchoolsProvider =
            DoubleCheck.provider(this::createFavouriteSchools);

    /**
     * Favourites are kept in the shared settings, so every schoollist.UseCase built below sees the
     * same marks.
     */
    private schooldomain.FavouriteSchools createFavouriteSchools() {
        return new schooldomain.FavouriteSchools(sharedPreferencesManagerProvider.get());
    }

    public app.velvorio.DashboardViewModel createDashboardViewModel() {
        // A new dashboard per call over shared pieces: classes, schools, section requests, flags
        // and badges.
        return new app.velvorio.DashboardViewModel(classesRepositoryProvider.get(), schoolsStoreProvider.get(), sectionRequestsProvider.get(), featureFlagServiceProvider.get(), badgesNotifierProvider.get());
    }

    // Sections menu: its entries (base URL "forms_url") and its view model
    private volatile app.diff.SectionsMenuRepository sectionsMenuRepository;

    public app.diff.SectionsMenuRepository sectionsMenuRepository() {
        // Built once under double-checked locking. The forms, form detail, athletics, pages,
        // dining, notifications, news and home screens all share this repository, so they read one
        // current section.
        if (sectionsMenuRepository == null) {
            synchronized (this) {
                if (sectionsMenuRepository == null) {
                    // The supplier builds a new Retrofit on "forms_url" (else api_url, else
                    // auth_url) each time the repository invokes it, so this API's base URL
                    // follows the stored settings.
                    sectionsMenuRepository = new app.diff.SectionsMenuRepository(() -> new Retrofit.Builder()
                            .baseUrl(formsBaseUrl(sharedPreferencesManagerProvider.get(), "forms_url"))
                            .client(localeOkHttpClientProvider.get())
                            .addConverterFactory(GsonConverterFactory.create(new Gson()))
                            .build()
                            .create(app.diff.SectionsMenuApi.class), schoolsStoreProvider.get());
                }
            }
        }
        return sectionsMenuRepository;
    }

    public app.forms.ui.FormsViewModel createFormsViewModel() {
        // FormsRepository also rebuilds its API at each supplier call. Only the current section
        // comes from the shared menu repository.
        return new app.forms.ui.FormsViewModel(
                new formsdata.FormsRepository(() -> new Retrofit.Builder()
                        .baseUrl(formsBaseUrl(sharedPreferencesManagerProvider.get(), "forms_url"))
                        .client(localeOkHttpClientProvider.get())
                        .addConverterFactory(GsonConverterFactory.create(new Gson()))
                        .build()
                        .create(formsdata.MediaFormsApi.class)),
                new usecases.GetCurrentSectionUseCase(sectionsMenuRepository()));
    }

    public app.diff.FormDetailViewModel createFormDetailViewModel(ViewModelComponent viewModelComponent) {
        // The store and the menu are read once. The menu feeds three of the use cases, and
        // CreateChatThreadUseCase is built with kind 0.
        organization.SchoolsStore schools = schoolsStoreProvider.get();
        app.diff.SectionsMenuRepository menu = sectionsMenuRepository();
        return new app.diff.FormDetailViewModel(
                new com.google.android.gms.internal.measurement.J1_2(new schooldomain.GetCurrentSchoolUseCase(schools,
                        new schoollist.UseCase(schools, favouriteSchoolsProvider.get()))),
                new app.diff.GetCurrentSectionUseCase(menu),
                new app.diff.FormV2UseCase(menu),
                new app.diff.GetActiveFormsV2OnFormsPageUseCase(menu),
                new app.diff.GetCurrentLocaleUseCase(),
                new app.branelor.support.CreateChatThreadUseCase(0, this, viewModelComponent));
    }

    /** The athletics screen's view model: the games of the current school (service "api_url"), its days with games and the menu's current section. */
    public app.athletics.AthleticScoresViewModel createAthleticScoresViewModel() {
        organization.SchoolsStore schools = schoolsStoreProvider.get();
        mapper.AthleticScoreMapper mapper = new mapper.AthleticScoreMapper();
        // The games factory creates the athletics API at each supplier call, on api_url, then
        // auth_url.
        datasource.AthleticsDataSourceFactory games = new datasource.AthleticsDataSourceFactory(
                () -> assignmentsdata.AssignmentsGraph.create(sharedPreferencesManagerProvider.get(), datasource.AthleticsApi.class, "api_url", "auth_url"),
                schools, mapper);
        // A single J1_2 instance and a single games factory fill two parameters each, and mapper
        // is shared with the factory.
        com.google.android.gms.internal.measurement.J1_2 school = new com.google.android.gms.internal.measurement.J1_2(
                new schooldomain.GetCurrentSchoolUseCase(schools, new schoollist.UseCase(schools, favouriteSchoolsProvider.get())), games);
        return new app.athletics.AthleticScoresViewModel(new app.language.GetCurrentLocaleUseCase(),
                new defaultlocale.NameUseCase(new app.language.GetDefaultLocaleUseCase()),
                new usecases.GetCurrentSectionUseCase(sectionsMenuRepository()), new chat.mapper.DispatchersProvider(0),
                school, school, games, mapper);
    }

    /** The events screen's view model: the current school's events (service "api_url"). */
    public app.events.ui.EventsViewModel createEventsViewModel() {
        // The event categories and the title are resolved from resources once, when the view model
        // is made, in the locale the application has at that moment.
        return new app.events.ui.EventsViewModel(
                () -> assignmentsdata.AssignmentsGraph.create(sharedPreferencesManagerProvider.get(), app.events.ui.EventsApi.class, "api_url", "auth_url"),
                schoolsStoreProvider.get(),
                java.util.Arrays.asList(application.getResources().getStringArray(com.branelor.app.R.array.events_categories)),
                application.getString(com.branelor.app.R.string.events_title));
    }

    /** The live feed's view model: the current school's posts (service "api_url"). */
    public app.livefeed.LiveFeedViewModel createLiveFeedViewModel() {
        // The API is created through the supplier on api_url, then auth_url; the title is read
        // once.
        return new app.livefeed.LiveFeedViewModel(
                () -> assignmentsdata.AssignmentsGraph.create(sharedPreferencesManagerProvider.get(), app.livefeed.LiveFeedApi.class, "api_url", "auth_url"),
                schoolsStoreProvider.get(), application.getString(com.branelor.app.R.string.live_feed_title));
    }

    /** The pages screen's view model: the current school and the menu's current section. */
    public app.media.pages.MediaPagesViewModel createMediaPagesViewModel() {
        // The pages API is rebuilt at each supplier call on "forms_url".
        organization.SchoolsStore schools = schoolsStoreProvider.get();
        return new app.media.pages.MediaPagesViewModel(new com.google.android.gms.internal.measurement.J1_2(
                new schooldomain.GetCurrentSchoolUseCase(schools, new schoollist.UseCase(schools, favouriteSchoolsProvider.get()))),
                new usecases.GetCurrentSectionUseCase(sectionsMenuRepository()), new app.pages.usecase.GetPagesUseCase(() -> new Retrofit.Builder()
                        .baseUrl(formsBaseUrl(sharedPreferencesManagerProvider.get(), "forms_url"))
                        .client(localeOkHttpClientProvider.get())
                        .addConverterFactory(GsonConverterFactory.create(new Gson()))
                        .build()
                        .create(app.pages.usecase.PagesApi.class)));
    }

    /** The combined feed's view model: the current school's feeds and items (service "api_url"). */
    public app.feed.ui.CombinedFeedViewModel createCombinedFeedViewModel() {
        // NotificationGroupQueries takes MainApi lazily; AppPermissions works from the application
        // context.
        return new app.feed.ui.CombinedFeedViewModel(
                () -> assignmentsdata.AssignmentsGraph.create(sharedPreferencesManagerProvider.get(), app.feed.ui.CombinedFeedApi.class, "api_url", "auth_url"),
                schoolsStoreProvider.get(), new app.feed.ui.AppPermissions(application),
                new app.feed.ui.NotificationGroupQueries(mainApiProvider::get, schoolsStoreProvider.get()));
    }

    /** The dining screen's view model: the current school's menus and disclaimer (service "api_url"). */
    public app.dining.menu.DiningViewModel createDiningViewModel() {
        organization.SchoolsStore schools = schoolsStoreProvider.get();
        // One factory serves both the menus and GetDisclaimerUseCase, so both read the same
        // source.
        app.branelor.support.DiningDataSourceFactory menus = new app.branelor.support.DiningDataSourceFactory(
                () -> assignmentsdata.AssignmentsGraph.create(sharedPreferencesManagerProvider.get(), app.branelor.support.DiningApi.class, "api_url", "auth_url"),
                schools);
        return new app.dining.menu.DiningViewModel(menus, new app.ui.support.NotificationUtils(0),
                new com.google.android.gms.internal.measurement.J1_2(new schooldomain.GetCurrentSchoolUseCase(schools,
                        new schoollist.UseCase(schools, favouriteSchoolsProvider.get()))),
                new usecases.GetCurrentSectionUseCase(sectionsMenuRepository()), new app.disclaimer.GetDisclaimerUseCase(menus),
                new app.language.GetCurrentLocaleUseCase(), new app.language.GetDefaultLocaleUseCase());
    }

    /** The notifications list's view model: the current school's notifications (service "api_url") in the app's language. */
    public app.notifications.NotificationsViewModel createNotificationsViewModel() {
        organization.SchoolsStore schools = schoolsStoreProvider.get();
        app.branelor.support.FindChatThreadUseCase loader = new app.branelor.support.FindChatThreadUseCase(
                () -> assignmentsdata.AssignmentsGraph.create(sharedPreferencesManagerProvider.get(), notifications.data.NotificationsApi.class, "api_url", "auth_url"),
                schools);
        // The loader and a locale use case are combined by J1_2.Companion.ofNotifications. A
        // second J1_2 and the menu's section use case fill the other parameters.
        return new app.notifications.NotificationsViewModel(
                com.google.android.gms.internal.measurement.J1_2.Companion.ofNotifications(loader,
                        new common.GetCurrentLocaleUseCase(new app.language.GetCurrentLocaleUseCase())),
                new com.google.android.gms.internal.measurement.J1_2(new schooldomain.GetCurrentSchoolUseCase(schools,
                        new schoollist.UseCase(schools, favouriteSchoolsProvider.get()))),
                new usecases.GetCurrentSectionUseCase(sectionsMenuRepository()),
                new app.language.GetCurrentLocaleUseCase(), new locale.NameUseCase(new app.language.GetDefaultLocaleUseCase()));
    }

    /** The news list's view model: the current school's news (service "forms_url") and the date filters. */
    public news.NewsViewModel createNewsViewModel() {
        java.util.List<filter.FilterItem> filters = new java.util.ArrayList<>();
        // Each resource entry must read "<number>|<label>". For example, "7|Last week" becomes
        // FilterItem("Last week", 7, false), so no filter starts selected. An entry without '|' or
        // with a non-numeric prefix makes this method throw.
        for (String item : application.getResources().getStringArray(com.branelor.app.R.array.news_date_filters)) {
            // The limit of 2 keeps any further '|' inside the label.
            String[] parts = item.split("\\|", 2);
            filters.add(new filter.FilterItem(parts[1], Long.parseLong(parts[0]), false));
        }
        // The news API falls back through "forms_url", "api_url" and "auth_url", in that order.
        return new news.NewsViewModel(
                () -> assignmentsdata.AssignmentsGraph.create(sharedPreferencesManagerProvider.get(), news.NewsApi.class, "forms_url", "api_url", "auth_url"),
                schoolsStoreProvider.get(), new usecases.GetCurrentSectionUseCase(sectionsMenuRepository()), filters,
                application.getString(com.branelor.app.R.string.news_title), application.getString(com.branelor.app.R.string.news_load_failed));
    }

    /** The home screen's view model: the current school's home feed (base URL "forms_url"). */
    public home.NewsViewModel createHomeNewsViewModel(ViewModelComponent viewModelComponent) {
        organization.SchoolsStore schools = schoolsStoreProvider.get();
        schoollist.UseCase schoolList = new schoollist.UseCase(schools, favouriteSchoolsProvider.get());
        // One repository serves both the view model and GetHomeFeedUseCase. Its supplier rebuilds
        // the home API on "forms_url" at each call.
        schoolapp.SchoolAppRepository repository = new schoolapp.SchoolAppRepository(() -> new Retrofit.Builder()
                .baseUrl(formsBaseUrl(sharedPreferencesManagerProvider.get(), "forms_url"))
                .client(localeOkHttpClientProvider.get())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build()
                .create(homefeed.HomeApi.class), schools);
        // The single schoolList fills two parameters. GetCurrentLocaleUseCase appears twice as
        // separate instances, and CreateChatThreadUseCase uses kind 0.
        home.NewsViewModel viewModel = new home.NewsViewModel(
                repository,
                new com.google.android.gms.internal.measurement.J1_2(new schooldomain.GetCurrentSchoolUseCase(schools, schoolList)),
                new usecases.GetCurrentSectionUseCase(sectionsMenuRepository()),
                new homefeed.GetHomeFeedUseCase(repository),
                schoolList,
                new app.language.GetCurrentLocaleUseCase(),
                sharedPreferencesManagerProvider.get(),
                new app.branelor.support.CreateChatThreadUseCase(0, this, viewModelComponent),
                schoolList,
                new app.language.GetCurrentLocaleUseCase(),
                new locale.NameUseCase(new app.language.GetDefaultLocaleUseCase()));
        // The preferences are attached after construction, so the view model's constructor must
        // not rely on them.
        home.HomeScreenStateKt.setPreferences(viewModel, sharedPreferencesManagerProvider.get());
        return viewModel;
    }

    public app.schools.ui.SchoolsViewModel createSchoolsViewModel() {
        organization.SchoolsStore schools = schoolsStoreProvider.get();
        schoollist.UseCase schoolList = new schoollist.UseCase(schools, favouriteSchoolsProvider.get());
        // Favourite toggling and the current-school change both go through shared objects (the
        // favourites and the school store), so other screens see them.
        return new app.schools.ui.SchoolsViewModel(
                sharedPreferencesManagerProvider.get(),
                schoolList,
                new schooldomain.GetCurrentSchoolUseCase(schools, schoolList),
                new schooldomain.SetSchoolFavouriteUseCase(favouriteSchoolsProvider.get()),
                new organization.SetCurrentSchoolUseCase(schools));
    }

    // Forms V2: the forms service (base URL "forms_url", else "api_url"), read at each call
    public formsdata.FormsV2Api formsV2Api() {
        // Unlike the cached APIs, this one is rebuilt on every call, so a changed base URL takes
        // effect at the next request.
        return assignmentsdata.AssignmentsGraph.create(sharedPreferencesManagerProvider.get(), formsdata.FormsV2Api.class, "forms_url", "api_url", "auth_url");
    }

    /** The form details screen's view model; the branding and mapper parts it takes are handed on unused. */
    public app.forms.details.FormV2ViewModel createFormV2ViewModel(androidx.lifecycle.SavedStateHandle savedStateHandle) {
        android.widget.TextView none = new android.widget.TextView(application);
        // The one TextView fills both view parameters of the branding use case.
        app.branelor.support.GetSchoolBrandingUseCase branding = new app.branelor.support.GetSchoolBrandingUseCase(0, none, none);
        // Elements and submit each receive `this::formsV2Api`, so every call can see the current
        // settings.
        return new app.forms.details.FormV2ViewModel(new app.media.FormV2UiMapper(0), branding,
                formsdata.FormV2Calls.elements(this::formsV2Api), formsdata.FormV2Calls.submit(this::formsV2Api),
                new app.adapters.MultiWrapper(new app.adapters.MultiWrapper(branding)), savedStateHandle);
    }

    /** The e-mail code step of a form's signature, for the form its arguments name. */
    public app.forms.details.EmailVerificationViewModel createEmailVerificationViewModel(androidx.lifecycle.SavedStateHandle savedStateHandle) {
        app.forms.details.EmailVerificationViewModel viewModel = new app.forms.details.EmailVerificationViewModel(
                formsdata.FormV2Calls.sendEmailCode(this::formsV2Api), formsdata.FormV2Calls.checkEmailCode(this::formsV2Api));
        // A missing "formUniqueId" argument becomes "" rather than null. The id is set after
        // construction, so the view model must not read it before then.
        String formId = savedStateHandle.get("formUniqueId");
        viewModel.setFormId(formId == null ? "" : formId);
        return viewModel;
    }

    public sytalix.list.FormsV2ListViewModel createFormsV2ListViewModel() {
        // The page source is rebuilt from `this::formsV2Api` at each use, with
        // AttachmentsUiDataMapper(4).
        return new sytalix.list.FormsV2ListViewModel(
                new datasource.FormsDataSourceFactory(new forms.domain.GetActiveFormsV2OnFormsPageUseCase(this::formsV2Api),
                        new mappers.AttachmentsUiDataMapper(4)),
                new organization.GetCurrentSchoolUseCase(schoolsStoreProvider.get()),
                new app.language.GetCurrentLocaleUseCase(),
                new app.language.GetDefaultLocaleUseCase());
    }

    // Messages: the chat service, the threads of the selected class, the class selection and the rooms' flags
    private volatile api.ChatApi chatApi;

    /** The chat API, built at its first call (the base URL "chat_url", else "api_url", is read from the settings then). */
    public api.ChatApi chatApi() {
        // Cached once; "chat_url" is tried first, then "api_url", then "auth_url". Chat, threads
        // and reports all use this one instance.
        if (chatApi == null) {
            synchronized (this) {
                if (chatApi == null) {
                    chatApi = assignmentsdata.AssignmentsGraph.create(sharedPreferencesManagerProvider.get(), api.ChatApi.class, "chat_url", "api_url", "auth_url");
                }
            }
        }
        return chatApi;
    }

    private volatile classes.ClassesApi classesApi;

    /** The rooms API's classes, built at its first call (base URL "api_url"). */
    public classes.ClassesApi classesApi() {
        // Cached once; ClassSelectionViewModel calls this getter when it is first built.
        if (classesApi == null) {
            synchronized (this) {
                if (classesApi == null) {
                    classesApi = assignmentsdata.AssignmentsGraph.create(sharedPreferencesManagerProvider.get(), classes.ClassesApi.class, "api_url", "auth_url");
                }
            }
        }
        return classesApi;
    }

    /** The behaviour screens: the student's points and rewards, the teachers' notes, a note sent as a message (base URL "api_url"). */
    public app.behavior.notes.NotesViewModel createNotesViewModel() {
        // The behaviour API is rebuilt at each supplier call. The three use cases share the one
        // lambda.
        kotlin.jvm.functions.Function0<app.behavior.data.BehaviorApi> api = () -> assignmentsdata.AssignmentsGraph.create(
                sharedPreferencesManagerProvider.get(), app.behavior.data.BehaviorApi.class, "api_url", "auth_url");
        app.wards.GetCurrentWardUseCase ward = new app.wards.GetCurrentWardUseCase(classesRepositoryProvider.get());
        // Each call subscribes the shared CurrentStudent singleton to the ward, in the application
        // scope, before the view model exists.
        app.behavior.notes.CurrentStudent.INSTANCE.follow(ward.invoke(), applicationScopeProvider.get());
        return new app.behavior.notes.NotesViewModel(classSelectionViewModelProvider.get(),
                new app.behavior.domain.FetchRewardsUseCase(api), new app.behavior.domain.FetchStudentNotesUseCase(api),
                new app.behavior.domain.SendNoteAsMessageUseCase(api, new chat.mapper.ChatMapper()), roomsFeatureFlagsProvider.get(),
                new authuser.GetAuthUserUseCase(authUserUseCaseProvider.get()), ward);
    }

    /** The class stream: the selected class's posts, its badges, translations and the notification prompt. */
    public app.stream.StreamsViewModel createStreamsViewModel(androidx.lifecycle.SavedStateHandle savedStateHandle) {
        // One session object fills two parameters. The data source factory and the translation use
        // case are both built from the same settings.
        preferences.SharedPreferencesManager preferences = sharedPreferencesManagerProvider.get();
        session.GetCurrentLocaleUseCase session = new session.GetCurrentLocaleUseCase(authUserUseCaseProvider.get(), new app.language.GetCurrentLocaleUseCase());
        // WorkManager is looked up directly here, not lazily.
        return new app.stream.StreamsViewModel(streams.StreamsGraph.dataSourceFactory(preferences), classSelectionViewModelProvider.get(),
                badgesNotifierProvider.get(), new repository.AppRepository(application, preferences), androidx.work.WorkManager.getInstance(application),
                new subscriptions.GetSubscriptionsUseCase(preferences),
                streams.StreamsGraph.translatePostUseCase(preferences, new app.language.GetCurrentLocaleUseCase()),
                new wards.GetCurrentWardUseCase(classesRepositoryProvider.get()), session, session,
                new locale.NameUseCase(new app.language.GetDefaultLocaleUseCase()), savedStateHandle, new config.FlagManager(preferences));
    }

    /** The class info screen: the selected class's info (base URL "api_url"). */
    public app.rooms.classinfo.ClassInfoViewModel createClassInfoViewModel() {
        // The class info API is rebuilt at each supplier call, on api_url, then auth_url.
        return new app.rooms.classinfo.ClassInfoViewModel(classSelectionViewModelProvider.get(), () -> assignmentsdata.AssignmentsGraph.create(
                sharedPreferencesManagerProvider.get(), app.rooms.classinfo.ClassInfoApi.class, "api_url", "auth_url"));
    }

    /**
     * One flag source for the rooms screens, combining the local settings with the shared remote
     * flag service.
     */
    public final Provider<app.documents.media.RoomsFeatureFlags> roomsFeatureFlagsProvider = DoubleCheck.provider(this::createRoomsFeatureFlags);

    private app.documents.media.RoomsFeatureFlags createRoomsFeatureFlags() {
        return new app.documents.media.RoomsFeatureFlags(new localflags.LocalFlagsDataSource(sharedPreferencesManagerProvider.get()),
                new remoteflags.RemoteFlagsDataSource(featureFlagServiceProvider.get()));
    }

    /** The selected class (the class screens read it); the rooms menu's choice selects it. */
    public final Provider<classes.ClassSelectionViewModel> classSelectionViewModelProvider = DoubleCheck.provider(this::createClassSelectionViewModel);

    private classes.ClassSelectionViewModel createClassSelectionViewModel() {
        // Built at its first get(), and then calls classesApi(), so that API is fixed from then
        // on. The selected class lives in this one memoized object.
        return new classes.ClassSelectionViewModel(localeInterceptorProvider.get(), classesApi(), new repository.AttachmentMapper(),
                applicationScopeProvider.get(), roomsFeatureFlagsProvider.get(), sharedPreferencesManagerProvider.get(),
                authUserUseCaseProvider.get());
    }

    /**
     * The chat repository gets its own ThreadInfoRepository from createThreadInfoRepository(), not
     * the instance held by threadInfoRepositoryProvider. It also gets the shared local database.
     */
    public final Provider<com.branelor.chat.provider.repository.ChatRepository> chatRepositoryProvider = DoubleCheck.provider(() ->
            new com.branelor.chat.provider.repository.ChatRepository(this::chatApi, new chat.mapper.DispatchersProvider(0), createThreadInfoRepository(), blackHatDbProvider.get()));

    public app.chat.messages.ThreadViewModelImpl createThreadViewModelImpl() {
        // The session use case is read once and captured by the mapper's lambda and by
        // GetAuthUser.
        auth.GetCurrentLocaleUseCase session = authUserUseCaseProvider.get();
        return new app.chat.messages.ThreadViewModelImpl(
                chatRepositoryProvider.get(),
                new app.chat.mapper.ThreadUiDataMapper(),
                new app.chat.list.ChatUIMapper(() -> {
                    // The lambda unwraps the user at each call. A failed result gives null, and
                    // then the id is "".
                    auth.AuthUser user = results.ResultWrapper.Companion.unwrap(session.invoke());
                    return user == null ? "" : user.getUserId();
                }),
                classSelectionViewModelProvider.get(),
                roomsFeatureFlagsProvider.get(),
                createGetRoomsUser(GetRoomsUser.PROFILE),
                new app.analytics.ChatAnalyticsTracker(new app.analytics.ChatAnalyticsTracker.Tracker(analyticsClientProvider.get())),
                new app.wards.GetCurrentWardUseCase(classesRepositoryProvider.get()),
                new app.auth.GetAuthUser(session, createGetRoomsUser(GetRoomsUser.PROFILE)));
    }

    /** The open threads' messages: fetched from the chat service and kept in the cache while the app runs. */
    public final Provider<repository2.ChatMessagesRepository> chatMessagesRepositoryProvider = DoubleCheck.provider(this::createChatMessagesRepository);

    private repository2.ChatMessagesRepository createChatMessagesRepository() {
        // Built once. The chat API, the shared authenticated client and three new DAOs make the
        // messages cache that every thread screen shares.
        return new repository2.ChatMessagesRepository(chatApi(), new chat.mapper.ChatMapper(), new dao.ChatThreadDao(),
                new app.chat.local.MessagesListDao(), new dao.RemoteKeysDao(), okHttpClientProvider.get(),
                new chat.mapper.DispatchersProvider(0), new rooms.GetRoomsUserUseCase(createGetRoomsUser(GetRoomsUser.PROFILE)));
    }

    public app.chat.messages.ChatViewModel createChatViewModel(ViewModelComponent viewModelComponent) {
        // The messages repository is shared, and so are the one session object (filling two
        // parameters) and the one banner use case (also filling two).
        repository2.ChatMessagesRepository messages = chatMessagesRepositoryProvider.get();
        session.SessionRepository session = new session.SessionRepository(authUserUseCaseProvider.get(), new app.language.GetCurrentLocaleUseCase());
        app.translation.ShowTranslateBannerUseCase banner = new app.translation.ShowTranslateBannerUseCase(threadInfoRepositoryProvider.get());
        app.chat.messages.ChatViewModel viewModel = new app.chat.messages.ChatViewModel(
                messages,
                new app.translation.SetChatTranslationUseCase(threadInfoRepositoryProvider.get()),
                new usecase.SetTranslateBannerDismissedUseCase(messages, createGetRoomsUser(GetRoomsUser.PROFILE)),
                classSelectionViewModelProvider.get(),
                new app.attachments.AttachmentRepository(attachmentsApi()),
                new app.chat.messages.AttachmentUiMapper(),
                new app.chat.mapper.ThreadUiDataMapper(),
                new chat.mapper.ChatMapper(),
                roomsFeatureFlagsProvider.get(),
                new chat.mapper.DispatchersProvider(0),
                new app.branelor.support.FindChatThreadUseCase(messages),
                banner,
                new usecase.SendMessageUseCase(messages, this::chatApi, createGetRoomsUser(GetRoomsUser.PROFILE), chatRepositoryProvider.get().getThreads()),
                new app.branelor.support.CreateChatThreadUseCase(13, this, viewModelComponent),
                new app.branelor.support.AppDataBridge(null, null),
                new analytics.ChatAnalytics(new analytics.ChatAnalytics.Tracker(analyticsClientProvider.get())),
                new mappers.AttachmentsUiDataMapper(0),
                session,
                createGetRoomsUser(GetRoomsUser.PROFILE),
                banner,
                session);
        // Downloads are attached after construction over the memoized ThreadInfoRepository.
        viewModel.setDownloads(app.chat.messages.FileDownloads.Companion.over(threadInfoRepositoryProvider.get()));
        return viewModel;
    }

    // A thread's info, members and attachments screens: the thread, its members, its translate setting and its files
    public final Provider<com.branelor.chat.provider.repository.ThreadInfoRepository> threadInfoRepositoryProvider = DoubleCheck.provider(this::createThreadInfoRepository);

    private com.branelor.chat.provider.repository.ThreadInfoRepository createThreadInfoRepository() {
        // Reads the chat API through `this::chatApi` and downloads over the shared authenticated
        // client.
        return new com.branelor.chat.provider.repository.ThreadInfoRepository(this::chatApi, okHttpClientProvider.get(), application.getContentResolver());
    }

    public app.chat.messages.MessagesThreadViewModel createMessagesThreadViewModel() {
        // The thread screen and FindChatThreadUseCase both read the one memoized messages
        // repository.
        return new app.chat.messages.MessagesThreadViewModel(threadInfoRepositoryProvider.get(), new app.chat.messages.MessagesMapper(),
                createGetRoomsUser(GetRoomsUser.PROFILE), classSelectionViewModelProvider.get(),
                new chatusecase.FindChatThreadUseCase(chatMessagesRepositoryProvider.get()), new app.chat.mapper.ThreadUiDataMapper(),
                chatMessagesRepositoryProvider.get());
    }

    private datasource.ThreadAttachmentDataSourceFactory createThreadAttachmentDataSourceFactory() {
        // A new factory per call over the shared ThreadInfoRepository.
        return new datasource.ThreadAttachmentDataSourceFactory(threadInfoRepositoryProvider.get(), new chatmappers.ChatMessageAttachmentMapper());
    }

    public app.chat.attachments.PagedAttachmentsViewModel createPagedAttachmentsViewModel() {
        // The attachments list has its own factory but shares the repository with the others.
        return new app.chat.attachments.PagedAttachmentsViewModel(createThreadAttachmentDataSourceFactory(), roomsFeatureFlagsProvider.get());
    }

    public app.chat.viewmodel.ChatViewModel createThreadInfoChatViewModel() {
        // The repository is read once and given to the translation use cases.
        com.branelor.chat.provider.repository.ThreadInfoRepository repository = threadInfoRepositoryProvider.get();
        return new app.chat.viewmodel.ChatViewModel(
                new app.chat.messages.MessagesMapper(),
                new app.chat.mapper.ThreadUiDataMapper(),
                new app.translation.ShowTranslateBannerUseCase(repository),
                new app.translation.SetChatTranslationUseCase(repository),
                createThreadAttachmentDataSourceFactory(),
                createGetRoomsUser(GetRoomsUser.PROFILE),
                roomsFeatureFlagsProvider.get());
    }

    // Workers: the factory WorkManager builds the app's workers with (BlackHatApplication's WorkManager configuration)
    /** The app's workers by class name, each built by the WorkerBuilder of its id. */
    public final Provider<androidx.work.WorkerFactory> workerFactoryProvider = DoubleCheck.provider(this::createWorkerFactory);

    private androidx.work.WorkerFactory createWorkerFactory() {
        // Maps each worker's class name to PageSelectedEvent(this, n), with n 0, 1 and 2.
        // AppWorkerFactory looks a worker up by the class name WorkManager passes.
        java.util.Map<String, PageSelectedEvent> workers = new java.util.HashMap<>();
        workers.put(com.branelor.submit.assignment.worker.AssignmentMessageThreadWorker.class.getName(), new PageSelectedEvent(this, 0));
        workers.put(com.branelor.rooms.streams.ui.workers.MarkAnnouncementsAsSeenWorker.class.getName(), new PageSelectedEvent(this, 1));
        workers.put(com.branelor.chat.ui.worker.MessageThreadWorker.class.getName(), new PageSelectedEvent(this, 2));
        return new AppWorkerFactory(workers);
    }

    /** The stored preferences the announcements-seen worker's use case reads. */
    public SharedPreferencesManager createPrefsUseCase() {
        // The worker reads the shared settings manager, the same object every screen uses.
        return sharedPreferencesManagerProvider.get();
    }

    /** The dispatcher the announcements-seen worker runs its use case on. */
    public final Provider<kotlinx.coroutines.CoroutineDispatcher> messageCallbackProvider = DoubleCheck.provider(kotlinx.coroutines.Dispatchers::getIO);

    // Reporting a message and a message's details (who it was sent to and who has seen it)
    public chat.ChatViewModel createReportMessageViewModel() {
        // The report view model shares the messages cache and gets its strings through getString
        // on the application.
        return new chat.ChatViewModel(chatMessagesRepositoryProvider.get(), id -> application.getString(id));
    }

    public app.chat.threaddetails.ChatViewModel createMessageDetailsViewModel() {
        // The message details share the one messages repository.
        return new app.chat.threaddetails.ChatViewModel(chatMessagesRepositoryProvider.get());
    }

    // Settings
    /** The app's version name, as the settings screen shows it. */
    public String versionName() {
        // This goes through appVersion, so it is "" when the package lookup fails.
        return appVersion(application);
    }

    /** The user's notification preferences (the notification settings hub reads them). */
    public settings.SettingsStore settingsStore() {
        // A new store per call, which reads MainApi only when used.
        return new settings.SettingsStore(mainApiProvider::get);
    }

    public app.media.settings.NotificationSettingsViewModel2 createNotificationsHubViewModel() {
        // The hub gets a new settings store, a two-argument SaveUserTimeZoneUseCase and the
        // memoized DeviceSync.
        return app.media.settings.NotificationGroupsPartsKt.notificationSettingsViewModel2(mainApiProvider::get,
                sharedPreferencesManagerProvider.get(), schoolsStoreProvider.get(), settingsStore(), createSaveUserTimeZoneUseCase(),
                authUserUseCaseProvider.get(), new devices.CreateNotificationDeviceUseCase(mainApiProvider::get, sharedPreferencesManagerProvider.get(), deviceSyncProvider.get()));
    }

    /** The server's notification preferences, one source for each e-mail switch screen. */
    private notificationsdomain.NotificationPreferencesSource notificationPreferencesSource() {
        // A new source per call, so the two preference screens below do not share one.
        return new notificationsdomain.NotificationPreferencesSource(mainApiProvider::get);
    }

    private SaveUserTimeZoneUseCase createSaveUserTimeZoneUseCase() {
        // This variant takes a deferred AuthApi beside the settings.
        return new SaveUserTimeZoneUseCase(sharedPreferencesManagerProvider.get(), () -> authApiProvider.get());
    }

    public app.media.settings.TimezoneListViewModel createTimezoneListViewModel() {
        // The time-zone list saves through a fresh use case.
        return new app.media.settings.TimezoneListViewModel(new app.settings.domain.GetTimeZonesUseCase(), createSaveUserTimeZoneUseCase());
    }

    public app.media.settings.NotificationPreferencesViewModel createNotificationPreferencesViewModel() {
        // The get and save use cases share one source within this view model.
        notificationsdomain.NotificationPreferencesSource source = notificationPreferencesSource();
        return new app.media.settings.NotificationPreferencesViewModel(new notificationsdomain.GetNotificationsPreferencesUseCase(source),
                new notificationsdomain.SaveNotificationsPreferencesUseCase(source));
    }

    public app.media.settings.NotificationsPreferencesViewModel createNotificationsPreferencesViewModel() {
        // Same pairing as the screen above, with its own source.
        notificationsdomain.NotificationPreferencesSource source = notificationPreferencesSource();
        return new app.media.settings.NotificationsPreferencesViewModel(new notificationsdomain.GetNotificationsPreferencesUseCase(source),
                new notificationsdomain.SaveNotificationsPreferencesUseCase(source));
    }

    public app.media.settings.NotificationSettingsViewModel createSettingsViewModel() {
        // The settings, store and favourites are read once, and schoolList and schoolPreference
        // are passed twice each. The one GetCurrentLocaleUseCase object also fills two parameters.
        SharedPreferencesManager prefs = sharedPreferencesManagerProvider.get();
        organization.SchoolsStore schools = schoolsStoreProvider.get();
        schooldomain.FavouriteSchools favourites = favouriteSchoolsProvider.get();
        schoollist.UseCase schoolList = new schoollist.UseCase(schools, favourites);
        app.media.settings.SchoolPreferenceUseCase schoolPreference = new app.media.settings.SchoolPreferenceUseCase(schools, favourites);
        GetCurrentLocaleUseCase locale = new GetCurrentLocaleUseCase();
        // The view model gets a fresh LogoutUserUseCase and the memoized class selection, so a
        // sign-out from settings uses the same repositories as sign-in.
        return new app.media.settings.NotificationSettingsViewModel(classSelectionViewModelProvider.get(),
                new app.media.settings.ClassMapper(), new app.ui.support.NotificationUtils(0), prefs, new DispatchersProvider(0),
                new com.google.android.gms.internal.measurement.J1_2(new schooldomain.GetCurrentSchoolUseCase(schools, schoolList)),
                schoolList, new app.media.settings.NotificationDeviceUseCase(new app.notifications.data.NotificationDeviceRepositoryImpl(prefs)),
                new app.media.settings.SubscriptionsUseCase(new app.subscriptions.usecase.GetSubscriptionsUseCase(prefs)), schoolList, schoolPreference,
                new app.documents.media.TaggedHolder(new app.branelor.support.GetSchoolBrandingUseCase(new documentsapi.DocumentsService(new GetSupportedLocalesUseCase()))), locale, new app.media.settings.ContentHelper(
                new app.chat.ChatRepository(new local.ChatLocalDataSource(prefs), new app.branelor.support.AppDataBridge(null, null))),
                schoolPreference, new app.branelor.support.FindChatThreadUseCase(schools),
                new app.media.settings.GetRoomsUser(createGetRoomsUser(GetRoomsUser.PROFILE)), locale,
                createLogoutUserUseCase());
    }
}
