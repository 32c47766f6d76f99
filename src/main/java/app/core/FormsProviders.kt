/*
 * Assembles the objects behind the forms, feed, catalog, dining, live feed, rooms, settings and
 * session features from shared dependencies held by an AppDependencies component. The class owns
 * one ServiceFactory per index, some wrapped by ScopedProvider.of and exposed as InstanceProvider.
 * The companion's @JvmStatic builders each take a FormsProviders, read its component and a few of
 * those providers through get(), cast each result with as, and nest the values into API clients,
 * mappers, data sources and use cases. Three builders share createFormsRepository and two share
 * createRetrofitSource, and these helpers rebuild their whole chain on every call.
 */
package app.core

import analytics.AnalyticsModule
import android.content.Context
import app.attachments.ui.SheetDialogLauncher
import app.auth.login.ModuleDispatcher
import app.media.CompositeHelper
import app.viewmodel.ComponentEntry
import appsettings.AppSettingsUseCase
import binding.SwitchBinding
import catalog.CatalogUseCase
import chat.mapper.DispatchersProvider
import com.branelor.media.sytalix.provider.repository.remote.api.models.FormElementDTO
import com.branelor.media.sytalix.provider.repository.remote.api.models.FormsResponseDTO
import com.branelor.media.sytalix.provider.repository.remote.api.models.IconDTO
import com.github.jasminb.jsonapi.retrofit.JSONAPIConverterFactory
import com.google.android.gms.internal.measurement.J1_2
import com.launchdarkly.sdk.android.F_2
import config.ConfigModule
import content.ContentApi
import converter.JsonConverterFactory
import datarepo.WrappedRepository
import dining.DiningRemoteSource
import diningapi.DiningApi
import diningdomain.GetDiningUseCase
import domain.DomainUseCase
import entrypoint.ComponentMarker
import feed.FeedUseCase
import feeds.FeedApi
import formsapi.FormsApi
import formsapi.FormsBrandingApi
import formsapi.FormsMapper
import formsapi.FormsResponseMapper
import formsdata.FormsRepository
import formsdomain.FormsActionUseCase
import formsdomain.GetFormsUseCase
import formslocal.FormsLocalStore
import formsremote.FormsRemoteDataSource
import gateway.GatewayUseCase
import home.HomeUseCase
import http.NetworkClient
import inject.InstanceProvider
import inject.ScopedProvider
import integration.IntegrationClient
import livefeed.LiveFeedApi
import localdata.LocalDataSource
import mappers.ContentSource
import mappers.IndexedMapper
import repository.AttachmentMapper
import media.MediaApi
import repository2.ChatMessagesRepository
import modules.FeatureModule
import network.ApiFactory
import preferences.SharedPreferencesManager
import prefs.UserPreferences
import presentation.MapperBinding
import remote.SectionApi
import repositories.RepositoryAdapter
import resources.ResourceProvider
import rooms.RoomsInteractor
import rooms.RoomsMessagesInteractor
import roomsremote.RoomsApi
import roomsuser.GetRoomsUserId
import scope.AppScope
import screens.ScreenModel
import section.GetCurrentSectionUseCase
import serialization.SectionHolder
import services.ServicesModule
import session.SessionProvider
import settings.SettingsStore
import state.StateHandle
import storage.LocalStore
import support.DataSource
import support.FlexibleBuilder
import support.GetRoomsUseCase
import support.MappedDataSource
import support.RemoteRepository
import tracking.ChatAnalytics
import usecase.DelegatingUseCase
import composite.CompositeUseCase
import users.UserStore
import mappers.AttachmentsUiDataMapper
import webui.WebViewFragmentCompanion
import wrappers.DataWrapper

/**
 * Each ServiceFactory field below receives both the component and this instance along with its
 * index. Of the constructor values, only component is read by the shown builders. It supplies
 * every shared provider they use, including the Retrofit-style factories, preference manager,
 * section and school use cases, and application context.
 */
class FormsProviders(
    val component: AppDependencies,
    createMessageUseCase: DocumentNameHolder,
    val createAttachmentDocsUseCase: FeatureModule,
    val createOneAttachmentUseCase: SheetDialogLauncher,
    val createAttachmentsUseCase: WebViewFragmentCompanion,
    val createUnreadDraftsUseCase: ModuleDispatcher,
    val logWindowSheetStateUseCase: AttachmentMapper,
    val showWindowSheet: FeatureModule,
    val clientInfo: CompositeHelper,
    val logFileUploads: WebViewFragmentCompanion,
    val createAmazonApiHostHeaderInterceptor: ConfigModule,
    val createForms: FeatureModule,
    val createCashless: DispatchersProvider,
    val store: ConfigModule,
    val createCashlessClient: ServicesModule,
    val createCashlessRetrofit: SheetDialogLauncher,
    val createRetrofit: AttachmentsUiDataMapper,
    val createGoogleServicesClient: ServicesModule,
    val createGaUseCase: AnalyticsModule,
    val createAmazonApiKeyHeaderInterceptor: StateHandle
) : ComponentEntry, ComponentMarker {

    // The index passed to each ServiceFactory selects the dependency it provides.
    val chatAnalyticsFactory: ServiceFactory = ServiceFactory(component, this, 0)

    /**
     * Exposed as a bare ServiceFactory with no ScopedProvider.of wrapper. Like the other bare
     * factory fields, nothing in this class reads it.
     */
    val feedScreenFactory: ServiceFactory = ServiceFactory(component, this, 1)

    /**
     * Declaration order does not follow the index: index 3 is declared here, before index 2
     * further down. The number passed in, not the field's position, decides what each factory
     * provides, and 0 through 70 each occur once across the fields. feedScreenModel reads this
     * provider and casts the result to SectionApi, so its name does not describe the type it
     * yields.
     */
    val sectionUseCase: InstanceProvider = ScopedProvider.of(ServiceFactory(component, this, 3))

    /**
     * Read only by feedSectionUseCase, which casts the value from get() to FeedApi.
     */
    val feedRepository: InstanceProvider = ScopedProvider.of(ServiceFactory(component, this, 4))

    val sectionFeedFactory: ServiceFactory = ServiceFactory(component, this, 2)

    val trackingService: ServiceFactory = ServiceFactory(component, this, 5)

    val formsApiClient: InstanceProvider = ScopedProvider.of(ServiceFactory(component, this, 8))

    val messagesService: InstanceProvider = ScopedProvider.of(ServiceFactory(component, this, 7))

    val formsMessagesFactory: ServiceFactory = ServiceFactory(component, this, 6)

    val liveFeedRepository: ServiceFactory = ServiceFactory(component, this, 9)

    val calendarService: InstanceProvider = ScopedProvider.of(ServiceFactory(component, this, 11))

    val notificationRepository: ServiceFactory = ServiceFactory(component, this, 10)

    val notificationUseCase: InstanceProvider = ScopedProvider.of(ServiceFactory(component, this, 13))

    val loggingClient: ServiceFactory = ServiceFactory(component, this, 12)

    val messagesClient: ServiceFactory = ServiceFactory(component, this, 14)

    val groupsUseCase: ServiceFactory = ServiceFactory(component, this, 15)

    /**
     * Read by both diningComposite and diningMenuUseCase, which cast its value to DiningApi. If
     * the index-17 factory yields another type, the cast throws ClassCastException.
     */
    val attendanceUseCase: InstanceProvider = ScopedProvider.of(ServiceFactory(component, this, 17))

    val profileUseCase: ServiceFactory = ServiceFactory(component, this, 16)

    val attendanceClient: ServiceFactory = ServiceFactory(component, this, 18)

    val diningUseCase: ServiceFactory = ServiceFactory(component, this, 19)

    val rosterClient: ServiceFactory = ServiceFactory(component, this, 20)

    /**
     * Read only by createFormsRepository, which casts the value to FormsLocalStore and uses it as
     * the local side of every FormsRepository built there.
     */
    val liveFeedUseCase: InstanceProvider = ScopedProvider.of(ServiceFactory(component, this, 22))

    val attendanceLiveFeedClient: ServiceFactory = ServiceFactory(component, this, 21)

    /**
     * Read only by catalogScreenModel, where its value is cast to ContentSource and fed into a
     * MappedDataSource.
     */
    val forms: InstanceProvider = ScopedProvider.of(ServiceFactory(component, this, 24))

    val notificationsClient: ServiceFactory = ServiceFactory(component, this, 23)

    val welcomeClient: ServiceFactory = ServiceFactory(component, this, 25)

    val rosterUseCase: ServiceFactory = ServiceFactory(component, this, 26)

    val notificationUseCase0: InstanceProvider = ScopedProvider.of(ServiceFactory(component, this, 29))

    val initUseCase: InstanceProvider = ScopedProvider.of(ServiceFactory(component, this, 28))

    val loggingUseCase: ServiceFactory = ServiceFactory(component, this, 27)

    val authClient: InstanceProvider = ScopedProvider.of(ServiceFactory(component, this, 31))

    val loggingService: ServiceFactory = ServiceFactory(component, this, 30)

    val twoFaClient: ServiceFactory = ServiceFactory(component, this, 32)

    val heartBeatClient: ServiceFactory = ServiceFactory(component, this, 33)

    val createGroupsUseCase: ServiceFactory = ServiceFactory(component, this, 34)

    val messagesDao: ServiceFactory = ServiceFactory(component, this, 35)

    val callLogsUseCase: ServiceFactory = ServiceFactory(component, this, 36)

    val callsService: ServiceFactory = ServiceFactory(component, this, 37)

    val activeCallsLogsUseCase: ServiceFactory = ServiceFactory(component, this, 38)

    val activeCallLogUseCase: ServiceFactory = ServiceFactory(component, this, 39)

    val messagesSocketServiceGetInstance: ServiceFactory = ServiceFactory(component, this, 40)

    val messagesSocketClient: ServiceFactory = ServiceFactory(component, this, 41)

    val chatParticipantsClient: ServiceFactory = ServiceFactory(component, this, 42)

    val userClient: InstanceProvider = ScopedProvider.of(ServiceFactory(component, this, 44))

    val searchClient: ServiceFactory = ServiceFactory(component, this, 43)

    val signUpRemoteDataSource: ServiceFactory = ServiceFactory(component, this, 45)

    val registerPushTokenService: ServiceFactory = ServiceFactory(component, this, 46)

    val emergencyAlertRepository: ServiceFactory = ServiceFactory(component, this, 47)

    val updateDraftsService: ServiceFactory = ServiceFactory(component, this, 48)

    val passwordRemoteRepository: ServiceFactory = ServiceFactory(component, this, 49)

    val framesService: InstanceProvider = ScopedProvider.of(ServiceFactory(component, this, 51))

    val markMessagesAsReadService: ServiceFactory = ServiceFactory(component, this, 50)

    val sendMessagesUseCase: ServiceFactory = ServiceFactory(component, this, 52)

    val retrieveForNotificationsService: ServiceFactory = ServiceFactory(component, this, 53)

    val messagesFeedClient: ServiceFactory = ServiceFactory(component, this, 54)

    val contentUseCase: ServiceFactory = ServiceFactory(component, this, 55)

    val messageClient: ServiceFactory = ServiceFactory(component, this, 56)

    val moodlesScreenUseCase: InstanceProvider = ScopedProvider.of(ServiceFactory(component, this, 58))

    val unreadKeywordHighlightsService: ServiceFactory = ServiceFactory(component, this, 57)

    val notebooksRepository: InstanceProvider = ScopedProvider.of(ServiceFactory(component, this, 60))

    val assessmentsService: ServiceFactory = ServiceFactory(component, this, 59)

    /**
     * createIntegrationUseCase calls get() on this provider twice per call, once for each place
     * the IntegrationClient is needed.
     */
    val spIQIntegrationClient: InstanceProvider = ScopedProvider.of(ServiceFactory(component, this, 62))

    val slideshowService: ServiceFactory = ServiceFactory(component, this, 61)

    val spIQIntegrationServer: InstanceProvider = ScopedProvider.of(ServiceFactory(component, this, 65))

    val spIQIntegrationUseCase: InstanceProvider = ScopedProvider.of(ServiceFactory(component, this, 64))

    val statusAndSettingsService: ServiceFactory = ServiceFactory(component, this, 63)

    val deviceTokenService: ServiceFactory = ServiceFactory(component, this, 66)

    val unreadNotificationsService: ServiceFactory = ServiceFactory(component, this, 67)

    val classesRosterService: ServiceFactory = ServiceFactory(component, this, 68)

    val contactsService: ServiceFactory = ServiceFactory(component, this, 69)

    val searchRepository: ServiceFactory = ServiceFactory(component, this, 70)

    companion object {

        // Wraps the LocalStore from the component's localStoreProvider in ChatAnalytics, with a
        // fixed second argument of 1. Because of @JvmStatic, this and the other companion builders
        // can be called as static methods of FormsProviders from Java.
        @JvmStatic
        fun chatAnalytics(providers: FormsProviders): ChatAnalytics {
            return ChatAnalytics(providers.component.localStoreProvider.get() as LocalStore, 1)
        }

        // Builds a ScreenModel whose FeedUseCase takes the current school and current section plus
        // a DelegatingUseCase with a trailing byte 0. That DelegatingUseCase wraps a
        // RemoteRepository pairing the SectionApi from sectionUseCase with an IndexedMapper given
        // a new ModuleDispatcher(20) and 4. The screen model also receives the component's session
        // provider and a fresh WebViewFragmentCompanion.
        @JvmStatic
        fun feedScreenModel(providers: FormsProviders): ScreenModel {
            val component = providers.component
            return ScreenModel(
                FeedUseCase(
                    component.currentSchoolUseCase(),
                    component.currentSectionUseCaseProvider.get() as GetCurrentSectionUseCase,
                    DelegatingUseCase(
                        RemoteRepository(providers.sectionUseCase.get() as SectionApi, IndexedMapper(ModuleDispatcher(20), 4)),
                        0.toByte()
                    )
                ),
                component.sessionProvider(),
                WebViewFragmentCompanion()
            )
        }

        // Takes nothing from providers. Each call returns a new MapperBinding over
        // AttachmentsUiDataMapper(12) with a second argument of 0.
        @JvmStatic
        fun mapperBinding(providers: FormsProviders): MapperBinding {
            return MapperBinding(AttachmentsUiDataMapper(12), 0)
        }

        // Builds the chain from the inside out. ContentApi is created from the component's
        // retrofitProvider and passed through F_2.f. J1_2 then pairs the API with an IndexedMapper
        // whose second argument is 5. WrappedRepository wraps that, DataSource adds the current
        // school use case, and DomainUseCase is the outer layer.
        @JvmStatic
        fun contentDomainUseCase(providers: FormsProviders): DomainUseCase {
            val component = providers.component
            val currentSchoolUseCase = component.currentSchoolUseCase()
            val retrofit = component.retrofitProvider.get() as ApiFactory
            val contentApi = retrofit.create(ContentApi::class.java) as ContentApi
            F_2.f(contentApi)
            val dispatcher = ModuleDispatcher(20)
            val mapper = IndexedMapper(dispatcher, 5)
            val measurement = J1_2(contentApi, mapper)
            val repository = WrappedRepository(measurement)
            val dataSource = DataSource(currentSchoolUseCase, repository)
            return DomainUseCase(dataSource)
        }

        // Builds the same DiningRemoteSource and RepositoryAdapter chain as diningMenuUseCase,
        // using the DiningApi from attendanceUseCase and an IndexedMapper given 6. Instead of
        // GetDiningUseCase, it places the current section use case and that repository into a
        // CompositeUseCase as primary and secondary. Both properties are set before the composite
        // is passed, with the session provider, into FlexibleBuilder.
        @JvmStatic
        fun diningComposite(providers: FormsProviders): FlexibleBuilder {
            val component = providers.component
            val getCurrentSectionUseCase = component.currentSectionUseCaseProvider.get() as GetCurrentSectionUseCase
            val diningApi = providers.attendanceUseCase.get() as DiningApi
            val dispatcher = ModuleDispatcher(20)
            val mapper = IndexedMapper(dispatcher, 6)
            val remoteSource = DiningRemoteSource(diningApi, mapper)
            val diningRepository = RepositoryAdapter(remoteSource)
            val useCase = CompositeUseCase()
            useCase.primary = getCurrentSectionUseCase
            useCase.secondary = diningRepository
            val sessionProvider = component.sessionProvider()
            return FlexibleBuilder(useCase, sessionProvider)
        }

        // Builds a ScreenModel around CatalogUseCase. The data path is the ContentSource from
        // forms, mapped through an IndexedMapper given 0, then wrapped by MappedDataSource and
        // GatewayUseCase. The screen model's remaining arguments are ConfigModule(17) and the
        // session provider, in that order, which differs from feedScreenModel's argument order.
        @JvmStatic
        fun catalogScreenModel(providers: FormsProviders): ScreenModel {
            val component = providers.component
            return ScreenModel(
                CatalogUseCase(
                    component.currentSchoolUseCase(),
                    component.currentSectionUseCaseProvider.get() as GetCurrentSectionUseCase,
                    GatewayUseCase(MappedDataSource(providers.forms.get() as ContentSource, IndexedMapper(ModuleDispatcher(20), 0)))
                ),
                ConfigModule(17),
                component.sessionProvider()
            )
        }

        // Resolves the rooms user id from the user store, user preferences and the component's
        // roomsSessionProvider rather than its sessionProvider. It pairs that with a fresh
        // repository from createRetrofitSource, so every interactor gets its own rooms API chain.
        @JvmStatic
        fun roomsInteractor(providers: FormsProviders): RoomsInteractor {
            val component = providers.component
            val userStore: UserStore = component.userStore()
            val userPreferences = component.userPreferencesProvider.get() as UserPreferences
            val sessionProvider = component.roomsSessionProvider()
            val getRoomsUserId = GetRoomsUserId(userStore, userPreferences, sessionProvider)
            val repository = providers.createRetrofitSource()
            return RoomsInteractor(getRoomsUserId, repository)
        }

        // Takes the same inputs as roomsInteractor, but GetRoomsUseCase is created with no
        // arguments and filled by assigning getRoomsUserId and repository afterwards. Both
        // assignments happen before the use case is returned.
        @JvmStatic
        fun getRoomsUseCase(providers: FormsProviders): GetRoomsUseCase {
            val component = providers.component
            val userStore: UserStore = component.userStore()
            val userPreferences = component.userPreferencesProvider.get() as UserPreferences
            val sessionProvider = component.roomsSessionProvider()
            val getRoomsUserId = GetRoomsUserId(userStore, userPreferences, sessionProvider)
            val repository = providers.createRetrofitSource()
            val useCase = GetRoomsUseCase()
            useCase.getRoomsUserId = getRoomsUserId
            useCase.repository = repository
            return useCase
        }

        // Every call builds a new FormsRepository through createFormsRepository, including a new
        // HTTP client setup. GetFormsUseCase receives it together with the current school and
        // session provider, and the binding's mapper is AttachmentsUiDataMapper(4).
        @JvmStatic
        fun formsSwitchBinding(providers: FormsProviders): SwitchBinding {
            val component = providers.component
            return SwitchBinding(
                GetFormsUseCase(component.currentSchoolUseCase(), providers.createFormsRepository(), component.sessionProvider()),
                AttachmentsUiDataMapper(4)
            )
        }

        // Wraps the component's LocalDataSource in DataSource with FormsMapper(10), then in
        // DataWrapper, and finally joins it with the SettingsStore inside J1_2.
        @JvmStatic
        fun settingsDataUseCase(providers: FormsProviders): J1_2 {
            val component = providers.component
            val localDataSource = component.localDataSourceProvider.get() as LocalDataSource
            val mapper = FormsMapper(10)
            val dataSource = DataSource(localDataSource, mapper)
            val wrapper = DataWrapper(dataSource)
            val settingsStore = component.settingsStoreProvider.get() as SettingsStore
            return J1_2(wrapper, settingsStore)
        }

        // Builds the same chain as settingsDataUseCase, down to the same FormsMapper(10) and
        // SettingsStore. Only the outermost wrapper differs: a DataSource instead of J1_2.
        // Changing one of these two builders does not change the other.
        @JvmStatic
        fun settingsDataSource(providers: FormsProviders): DataSource {
            val component = providers.component
            val localDataSource = component.localDataSourceProvider.get() as LocalDataSource
            val mapper = FormsMapper(10)
            val dataSource = DataSource(localDataSource, mapper)
            val wrapper = DataWrapper(dataSource)
            val settingsStore = component.settingsStoreProvider.get() as SettingsStore
            return DataSource(wrapper, settingsStore)
        }

        // Unlike the feed and catalog builders, this one maps the FeedApi from feedRepository with
        // CompositeHelper(27) rather than an IndexedMapper. The DelegatingUseCase is created
        // without the trailing byte.
        @JvmStatic
        fun feedSectionUseCase(providers: FormsProviders): J1_2 {
            return J1_2(
                providers.component.currentSectionUseCaseProvider.get() as GetCurrentSectionUseCase,
                DelegatingUseCase(RemoteRepository(providers.feedRepository.get() as FeedApi, CompositeHelper(27)))
            )
        }

        // Combines the app settings from the static AppDependencies.appSettings helper with the
        // settings store, current school, current section and application scope. Every value comes
        // from the component, none from this class's own providers.
        @JvmStatic
        fun homeUseCase(providers: FormsProviders): HomeUseCase {
            val component = providers.component
            return HomeUseCase(
                AppDependencies.appSettings(component),
                component.settingsStoreProvider.get() as SettingsStore,
                component.currentSchoolUseCase(),
                component.currentSectionUseCaseProvider.get() as GetCurrentSectionUseCase,
                component.appScopeProvider.get() as AppScope
            )
        }

        // Shares its DiningApi and IndexedMapper(…, 6) chain with diningComposite, but hands the
        // section use case and repository to GetDiningUseCase through its constructor.
        @JvmStatic
        fun diningMenuUseCase(providers: FormsProviders): GetDiningUseCase {
            return GetDiningUseCase(
                providers.component.currentSectionUseCaseProvider.get() as GetCurrentSectionUseCase,
                RepositoryAdapter(DiningRemoteSource(providers.attendanceUseCase.get() as DiningApi, IndexedMapper(ModuleDispatcher(20), 6)))
            )
        }

        // Passes 0 as FormsActionUseCase's second argument. formsAlternateActionUseCase builds the
        // identical chain with 2, and that number is the only difference between the two.
        @JvmStatic
        fun formsActionUseCase(providers: FormsProviders): FormsActionUseCase {
            return FormsActionUseCase(providers.createFormsRepository(), 0)
        }

        // Wraps only the app settings obtained from the component through
        // AppDependencies.appSettings.
        @JvmStatic
        fun appSettingsUseCase(providers: FormsProviders): AppSettingsUseCase {
            return AppSettingsUseCase(AppDependencies.appSettings(providers.component))
        }

        // Builds its own client rather than using a shared Retrofit provider. The builder takes a
        // base URL read from the forms_branding_url preference, only the component's general JSON
        // converter factory, and the shared HTTP client. The resulting FormsBrandingApi is wrapped
        // by DataSource with FormsMapper(0), and then by two DelegatingUseCase layers.
        @JvmStatic
        fun formsBrandingUseCase(providers: FormsProviders): DelegatingUseCase {
            val component = providers.component
            val gsonConverterFactory = component.gsonConverterFactoryProvider.get() as JsonConverterFactory
            val okHttpClient = component.okHttpClientProvider.get() as NetworkClient
            val sharedPreferencesManager = component.sharedPreferencesManagerProvider.get() as SharedPreferencesManager
            val builder = FlexibleBuilder(22)
            val defaultUrl = "https://branding.example/"
            // A stored override wins; an empty stored value falls back to the default.
            val storedUrl = sharedPreferencesManager.getString("forms_branding_url", defaultUrl)
            builder.baseUrl(storedUrl.takeIf { it.isNotEmpty() } ?: defaultUrl)
            // The converter factory and client are set before build() is called, and the interface
            // is created only after build. Moving create ahead of these steps would leave the API
            // without this configuration.
            builder.addConverterFactory(gsonConverterFactory)
            builder.client(okHttpClient)
            val brandingApi = builder.build().create(FormsBrandingApi::class.java) as FormsBrandingApi
            F_2.f(brandingApi)
            val mapper = FormsMapper(0)
            val dataSource = DataSource(brandingApi, mapper)
            val useCase = DelegatingUseCase(dataSource)
            return DelegatingUseCase(useCase)
        }

        @JvmStatic
        fun formsAlternateActionUseCase(providers: FormsProviders): FormsActionUseCase {
            return FormsActionUseCase(providers.createFormsRepository(), 2)
        }

        // Uses CompositeUseCase in two roles. The inner instance holds the LiveFeedApi as primary
        // and an IndexedMapper given 7 as secondary, and serves as the remote source for the
        // RepositoryAdapter. The outer instance holds the current section and that repository. A
        // new SheetDialogLauncher becomes the binding's mapper.
        @JvmStatic
        fun liveFeedSwitchBinding(providers: FormsProviders): SwitchBinding {
            val component = providers.component
            val getCurrentSectionUseCase = component.currentSectionUseCaseProvider.get() as GetCurrentSectionUseCase
            val retrofit = component.retrofitProvider.get() as ApiFactory
            val liveFeedApi = retrofit.create(LiveFeedApi::class.java) as LiveFeedApi
            F_2.f(liveFeedApi)
            val dispatcher = ModuleDispatcher(20)
            val mapper = IndexedMapper(dispatcher, 7)
            val remoteSource = CompositeUseCase()
            remoteSource.primary = liveFeedApi
            remoteSource.secondary = mapper
            val liveFeedRepository = RepositoryAdapter(remoteSource)
            val useCase = CompositeUseCase()
            useCase.primary = getCurrentSectionUseCase
            useCase.secondary = liveFeedRepository
            val uiMapper = SheetDialogLauncher()
            return SwitchBinding(useCase, uiMapper)
        }

        // Builds a SessionProvider from app settings, the current section and the application
        // scope. The other builders do not call this one; they take their session provider from
        // component.sessionProvider() instead.
        @JvmStatic
        fun sessionProvider(providers: FormsProviders): SessionProvider {
            val component = providers.component
            return SessionProvider(
                AppDependencies.appSettings(component),
                component.currentSectionUseCaseProvider.get() as GetCurrentSectionUseCase,
                component.appScopeProvider.get() as AppScope
            )
        }

        // Gathers six collaborators. The chat messages repository is paired with
        // DispatchersProvider(0) in a RemoteRepository. The mapped data source and send-message
        // use case come from AppDependencies static helpers, and the user store and session
        // provider from the component. The application context passes through F_2.f before
        // ResourceProvider wraps it with 10.
        @JvmStatic
        fun roomsMessagesInteractor(providers: FormsProviders): RoomsMessagesInteractor {
            val component = providers.component
            val chatMessagesRepository = component.chatMessagesRepositoryProvider.get() as ChatMessagesRepository
            val dispatchersProvider = DispatchersProvider(0)
            val remoteRepository = RemoteRepository(chatMessagesRepository, dispatchersProvider)
            val mappedDataSource = AppDependencies.mappedDataSource(component)
            val sendMessageUseCase = AppDependencies.sendMessageUseCase(component)
            val userStore: UserStore = component.userStore()
            val sessionProvider = component.sessionProvider()
            val context: Context = component.contextModule.applicationContext
            F_2.f(context)
            val resourceProvider = ResourceProvider(context, 10)
            return RoomsMessagesInteractor(remoteRepository, mappedDataSource, sendMessageUseCase, userStore, sessionProvider, resourceProvider)
        }
    }

    /**
     * Each call reads the base URL from the forms_url preference and configures a fresh builder.
     * It creates FormsApi and combines a remote source with a local one into a new
     * FormsRepository. formsSwitchBinding, formsActionUseCase and formsAlternateActionUseCase all
     * call this helper, so none of them share a repository instance.
     */
    fun createFormsRepository(): FormsRepository {
        val gsonConverterFactory = component.gsonConverterFactoryProvider.get() as JsonConverterFactory
        val okHttpClient = component.okHttpClientProvider.get() as NetworkClient
        val sharedPreferencesManager = component.sharedPreferencesManagerProvider.get() as SharedPreferencesManager
        // A new SectionHolder is created per call and serves as the object mapper argument to the
        // JSON:API converter factory below.
        val objectMapper = SectionHolder()
        val builder = FlexibleBuilder(22)
        val defaultUrl = "https://forms.example/"
        // A stored override wins; an empty stored value falls back to the default.
        val storedUrl = sharedPreferencesManager.getString("forms_url", defaultUrl)
        builder.baseUrl(storedUrl.takeIf { it.isNotEmpty() } ?: defaultUrl)
        // Added before the general JSON converter factory. The JSON:API factory is registered for
        // exactly FormsResponseDTO, FormElementDTO and IconDTO.
        builder.addConverterFactory(
            JSONAPIConverterFactory(objectMapper, FormsResponseDTO::class.java, FormElementDTO::class.java, IconDTO::class.java)
        )
        builder.addConverterFactory(gsonConverterFactory)
        builder.client(okHttpClient)
        val formsApi = builder.build().create(FormsApi::class.java) as FormsApi
        F_2.f(formsApi)
        val responseMapper = FormsResponseMapper()
        // Passed as the third constructor argument to FormsRemoteDataSource, after the API and the
        // FormsResponseMapper.
        val emptyRepository = WrappedRepository(8, false)
        val remoteDataSource = FormsRemoteDataSource(formsApi, responseMapper, emptyRepository)
        // The local side comes from the liveFeedUseCase provider, cast to FormsLocalStore, so the
        // field name and the type it yields differ.
        val localStore = liveFeedUseCase.get() as FormsLocalStore
        val localRepository = WrappedRepository(localStore)
        return FormsRepository(remoteDataSource, localRepository)
    }

    /**
     * Uses the component's roomsRetrofitProvider, not the general retrofitProvider, to create
     * RoomsApi. It then wraps the API in WrappedRepository twice, with the outer wrapper holding
     * the inner one. Both rooms builders call this helper per invocation.
     */
    fun createRetrofitSource(): WrappedRepository {
        val retrofit = component.roomsRetrofitProvider.get() as ApiFactory
        val roomsApi = retrofit.create(RoomsApi::class.java) as RoomsApi
        F_2.f(roomsApi)
        val remoteRepository = WrappedRepository(roomsApi)
        return WrappedRepository(remoteRepository)
    }

    /**
     * Creates MediaApi from the general retrofitProvider and runs it through F_2.f. It pairs the
     * API with an IndexedMapper given 1 in a DataSource and returns that DataSource wrapped by
     * GatewayUseCase.
     */
    fun createGaClient(): GatewayUseCase {
        val retrofit = component.retrofitProvider.get() as ApiFactory
        val mediaApi = retrofit.create(MediaApi::class.java) as MediaApi
        F_2.f(mediaApi)
        val dispatcher = ModuleDispatcher(20)
        val mapper = IndexedMapper(dispatcher, 1)
        val dataSource = DataSource(mediaApi, mapper)
        return GatewayUseCase(dataSource)
    }

    /**
     * Passes the IntegrationClient to DomainUseCase both directly and inside a MappedDataSource. A
     * separate WebViewFragmentCompanion instance is created for each of those two places.
     */
    fun createIntegrationUseCase(): DomainUseCase {
        return DomainUseCase(
            spIQIntegrationClient.get() as IntegrationClient,
            MappedDataSource(spIQIntegrationClient.get() as IntegrationClient, WebViewFragmentCompanion()),
            WebViewFragmentCompanion()
        )
    }

}
