/*
 * Bundles many unrelated roles into one holder: an integer kind picks the role, and four untyped
 * slots hold that role's collaborators or state. Each secondary constructor fixes the kind and
 * fills the slots in its own order, and each method casts the slots to the types its role expects.
 * A method called on a holder of another kind therefore fails with a ClassCastException or
 * NullPointerException, not a compile error. The roles cover interpreter setup and evaluation,
 * view binding roots, rollout records, lazy file loading, school and notification sync, serialized
 * sign-in and language updates, a message queue and identity listeners.
 */
package app.branelor.support

import A.ActionLambda
import authlogin.AuthContainer
import A6.KindComparator
import authinfo.AuthInfoUseCase
import resources.ResourceProvider
import C.CompletionHandler
import Eh.InterpreterScope
import F2.GetSchoolsUseCase
import authmodel.AuthInfo
import auth.AuthUser
import authmodel.AuthType as LoginType
import preferences.SharedPreferencesManager
import F8.PositionComparator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Job.Key as JobKey
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import G5.SaveRememberedUsernameUseCase
import app.dispatch.GroupSubscriptionUseCase
import H6.MutexOwnerElement
import H6.MutexOwnerKey
import kotlinx.coroutines.channels.Channel as MessageChannel
import I1.DrainTask
import I1.Message
import I1.MessageConsumer
import binding.RootBinding
import kotlinx.coroutines.sync.Mutex as SuspendLock
import T6.NewsArticleMapper
import Tj.Entry
import Tj.ResourceOpener
import Wj.EntryParser
import app.schools.model.School
import app.school.Section
import school.SectionType
import Xj.DefaultEntryStore
import Xj.EntryStore
import schooldomain.SetSchoolFavouriteUseCase
import repository.SchoolRepository
import android.content.ComponentName
import android.view.View
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import b.TabsService
import com.google.android.gms.internal.measurement.F_2
import com.google.android.gms.internal.measurement.L1_2
import com.google.android.gms.internal.measurement.h_2
import com.google.android.gms.internal.measurement.l0_2
import com.google.android.gms.internal.measurement.o4_2
import com.google.android.gms.internal.measurement.o_2
import com.google.android.gms.internal.measurement.p_2
import com.google.android.gms.internal.measurement.r_2
import com.google.android.gms.internal.measurement.t_2
import com.google.android.gms.internal.measurement.v2_2
import com.google.android.gms.internal.measurement.y1_2
import com.google.android.material.card.MaterialCardView
import repository2.ItemRepository
import com.amplitude.android.Amplitude.Identity
import devices.CreateNotificationDeviceUseCase
import newsdomain.GetNewsArticlesUseCase as NewsArticlesUseCase
import gh.RolloutRecord
import gh.RolloutVariant
import j1.HintOwner
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import java.util.concurrent.locks.ReentrantReadWriteLock
import result.Failure
import result.Outcome
import result.Success
import kotlin.concurrent.read
import kotlin.concurrent.withLock
import kotlin.concurrent.write
import kotlin.coroutines.coroutineContext
import kotlin.random.Random
import kotlinx.coroutines.channels.ClosedSendChannelException
import l3.AccessHint
import l3.HintChannel
import app.chat.messages.ItemMapper
import kotlinx.coroutines.channels.Channel as createChannel
import app.model.notifications.NotificationGroup
import schools.notifications.GetNotificationGroupsByOrganizationsUseCase
import sa.NotificationGroupsRepository
import results.asOutcome
import results.toOutcome
import com.branelor.db.BlackHatDb as AppDatabase
import u.TabsCallback
import w5.AuthRepository

/**
 * The slots are public mutable fields, so state such as the loaded-file map, the channel or the
 * current identity is shared with any code holding the instance. The kind is never reassigned.
 */
class ComponentHolder(
    @JvmField val kind: Int,
    @JvmField var slotA: Any?,
    @JvmField var slotB: Any?,
    @JvmField var slotC: Any?,
    @JvmField var slotD: Any?,
) : RootBinding {

    /**
     * Leaves all four slots null for the given kind, so they must be assigned before any method
     * that casts them is used.
     */
    constructor(kind: Int, @Suppress("UNUSED_PARAMETER") flag: Boolean) : this(kind, null, null, null, null)

    /**
     * Kind 12 gets the state that setIdentity expects: a fair read-write lock in slotA, a starting
     * Identity in slotB, a plain monitor object in slotC and a listener set in slotD. Every other
     * kind builds an interpreter setup.
     */
    constructor(kind: Int) : this(kind, null, null, null, null) {
        when (kind) {
            12 -> {
                slotA = ReentrantReadWriteLock(true)
                slotB = Identity(null)
                slotC = Any()
                slotD = LinkedHashSet<Any?>()
            }
            else -> {
                // Numbered groups of operation constants are collected and each group is
                // registered on this ValueHolder. The holder then becomes the registry stored in
                // slotA that evaluate hands results to.
                val registry = ValueHolder(19, false)
                registry.slotA = HashMap<Any?, Any?>()
                registry.slotB = t_2(6)
                val bitwise = t_2(0)
                val bitwiseOps = bitwise.a
                bitwiseOps.add(F_2.BITWISE_AND)
                bitwiseOps.add(F_2.BITWISE_LEFT_SHIFT)
                bitwiseOps.add(F_2.BITWISE_NOT)
                bitwiseOps.add(F_2.BITWISE_OR)
                bitwiseOps.add(F_2.BITWISE_RIGHT_SHIFT)
                bitwiseOps.add(F_2.BITWISE_UNSIGNED_RIGHT_SHIFT)
                bitwiseOps.add(F_2.BITWISE_XOR)
                registry.register(bitwise)
                val comparison = t_2(1)
                val comparisonOps = comparison.a
                comparisonOps.add(F_2.EQUALS)
                comparisonOps.add(F_2.GREATER_THAN)
                comparisonOps.add(F_2.GREATER_THAN_EQUALS)
                comparisonOps.add(F_2.IDENTITY_EQUALS)
                comparisonOps.add(F_2.IDENTITY_NOT_EQUALS)
                comparisonOps.add(F_2.LESS_THAN)
                comparisonOps.add(F_2.LESS_THAN_EQUALS)
                comparisonOps.add(F_2.NOT_EQUALS)
                registry.register(comparison)
                val control = t_2(2)
                val controlOps = control.a
                controlOps.add(F_2.APPLY)
                controlOps.add(F_2.BLOCK)
                controlOps.add(F_2.BREAK)
                controlOps.add(F_2.CASE)
                controlOps.add(F_2.DEFAULT)
                controlOps.add(F_2.CONTINUE)
                controlOps.add(F_2.DEFINE_FUNCTION)
                controlOps.add(F_2.FN)
                controlOps.add(F_2.IF)
                controlOps.add(F_2.QUOTE)
                controlOps.add(F_2.RETURN)
                controlOps.add(F_2.SWITCH)
                controlOps.add(F_2.TERNARY)
                registry.register(control)
                val logical = t_2(3)
                val logicalOps = logical.a
                logicalOps.add(F_2.AND)
                logicalOps.add(F_2.NOT)
                logicalOps.add(F_2.OR)
                registry.register(logical)
                val loops = t_2(4)
                val loopOps = loops.a
                loopOps.add(F_2.FOR_IN)
                loopOps.add(F_2.FOR_IN_CONST)
                loopOps.add(F_2.FOR_IN_LET)
                loopOps.add(F_2.FOR_LET)
                loopOps.add(F_2.FOR_OF)
                loopOps.add(F_2.FOR_OF_CONST)
                loopOps.add(F_2.FOR_OF_LET)
                loopOps.add(F_2.WHILE)
                registry.register(loops)
                val math = t_2(5)
                val mathOps = math.a
                mathOps.add(F_2.ADD)
                mathOps.add(F_2.DIVIDE)
                mathOps.add(F_2.MODULUS)
                mathOps.add(F_2.MULTIPLY)
                mathOps.add(F_2.NEGATE)
                mathOps.add(F_2.POST_DECREMENT)
                mathOps.add(F_2.POST_INCREMENT)
                mathOps.add(F_2.PRE_DECREMENT)
                mathOps.add(F_2.PRE_INCREMENT)
                mathOps.add(F_2.SUBTRACT)
                registry.register(math)
                val variables = t_2(7)
                val variableOps = variables.a
                variableOps.add(F_2.ASSIGN)
                variableOps.add(F_2.CONST)
                variableOps.add(F_2.CREATE_ARRAY)
                variableOps.add(F_2.CREATE_OBJECT)
                variableOps.add(F_2.EXPRESSION_LIST)
                variableOps.add(F_2.GET)
                variableOps.add(F_2.GET_INDEX)
                variableOps.add(F_2.GET_PROPERTY)
                variableOps.add(F_2.NULL)
                variableOps.add(F_2.SET_PROPERTY)
                variableOps.add(F_2.TYPEOF)
                variableOps.add(F_2.UNDEFINED)
                variableOps.add(F_2.VAR)
                registry.register(variables)
                slotA = registry
                // The root scope sits in slotC and a child of it in slotB. Variables set below on
                // the root are visible to code run in the child.
                val rootScope = InterpreterScope(null, registry)
                slotC = rootScope
                slotB = rootScope.createChild()
                // The module map goes in slotD and is exposed through the root variable "require".
                // It starts with one entry under "internal.platform".
                val modules = v2_2()
                modules.a = HashMap<Any?, Any?>()
                slotD = modules
                rootScope.setVariable("require", o4_2(modules))
                val platform = l0_2()
                (modules.a as HashMap<Any?, Any?>).put("internal.platform", platform)
                rootScope.setVariable("runtime.counter", h_2(0.0))
            }
        }
    }

    /**
     * Kind 0 keeps the database in slotA and builds an insert adapter and two update statements
     * over it in the other slots.
     */
    constructor(database: AppDatabase) : this(
        0,
        database,
        InsertAdapter(database, 4),
        UpdateStatement(database, 2),
        UpdateStatement(database, 3),
    )

    /**
     * Kind 1 serves updateLanguage, which reads the repository from slotA, the preferences from
     * slotB, the user lookup from slotC and the mutex from slotD.
     */
    constructor(
        authRepository: AuthRepository,
        sharedPreferencesManager: SharedPreferencesManager,
        getAuthUser: AuthInfoUseCase,
        authInfoMutex: SuspendLock,
    ) : this(1, authRepository, sharedPreferencesManager, getAuthUser, authInfoMutex)

    /**
     * Kind 2 serves signIn. Note the order: the repository goes into slotC and the mutex into
     * slotD, which differs from the argument order.
     */
    constructor(
        saveAuthInfoUseCase: AuthInfoUseCase,
        saveRememberedUsernameUseCase: SaveRememberedUsernameUseCase,
        authInfoMutex: SuspendLock,
        repository: AuthRepository,
    ) : this(
        kind = 2,
        slotA = saveAuthInfoUseCase,
        slotB = saveRememberedUsernameUseCase,
        slotC = repository,
        slotD = authInfoMutex,
    )

    /**
     * Kind 3 is a message queue: slotC is a channel with capacity Int.MAX_VALUE, so trySend does
     * not fail for lack of room, and slotD counts offered messages. When the scope's Job
     * completes, a CompletionHandler built from onComplete, this holder and onUndeliveredElement
     * is run. A scope without a Job registers nothing.
     */
    constructor(
        scope: CoroutineScope,
        onComplete: ActionLambda,
        onUndeliveredElement: (Any?, Any?) -> Unit,
        consumeMessage: MessageConsumer,
    ) : this(
        kind = 3,
        slotA = scope,
        slotB = consumeMessage,
        slotC = createChannel<Message>(Integer.MAX_VALUE),
        slotD = AtomicInteger(0),
    ) {
        (scope.coroutineContext[JobKey] as Job?)?.invokeOnCompletion(
            CompletionHandler(onComplete, this, onUndeliveredElement, 8),
        )
    }

    /**
     * Kind 4 holds the news use case and its mapper; slotC and slotD stay null.
     */
    constructor(getNewsArticlesUseCase: NewsArticlesUseCase, mapper: NewsArticleMapper) : this(4, getNewsArticlesUseCase, mapper, null, null)

    /**
     * Kind 8 serves loadFile. A new ConcurrentHashMap in slotD records which file names have
     * already been loaded into the store.
     */
    constructor(
        opener: ResourceOpener,
        parser: EntryParser,
        store: DefaultEntryStore,
    ) : this(8, opener, parser, store, ConcurrentHashMap<Any, Any>())

    /**
     * Kind 10 serves the school branch of execute.
     */
    constructor(
        getSchoolsUseCase: GetSchoolsUseCase,
        setSchoolFavourite: SetSchoolFavouriteUseCase,
        repository: SchoolRepository,
        resourceProvider: ResourceProvider,
    ) : this(
        kind = 10,
        slotA = getSchoolsUseCase,
        slotB = setSchoolFavourite,
        slotC = repository,
        slotD = resourceProvider,
    )

    /**
     * Kind 16 serves modify: two channels in slotA and slotB, a lock in slotD, and slotC left null
     * until an AccessHint is given.
     */
    constructor(@Suppress("UNUSED_PARAMETER") owner: HintOwner) : this(16, HintChannel(), HintChannel(), null, ReentrantLock())

    /**
     * Kind 20 serves the notification branch of execute, which is the branch every kind other than
     * 10 takes.
     */
    constructor(
        repository: NotificationGroupsRepository,
        createNotificationDeviceUseCase: CreateNotificationDeviceUseCase,
        groupSubscriptionUseCase: GroupSubscriptionUseCase,
        getNotificationGroupsByOrganizationsUseCase: GetNotificationGroupsByOrganizationsUseCase,
    ) : this(
        kind = 20,
        slotA = repository,
        slotB = createNotificationDeviceUseCase,
        slotC = groupSubscriptionUseCase,
        slotD = getNotificationGroupsByOrganizationsUseCase,
    )

    /**
     * Kind 21 holds an item repository and mapper; the last two slots stay null.
     */
    constructor(
        repository: ItemRepository,
        mapper: ItemMapper,
    ) : this(21, repository, mapper, null, null)

    /**
     * Kind 22 holds the tabs service, its callback and the component name.
     */
    constructor(
        service: TabsService,
        callback: TabsCallback,
        componentName: ComponentName,
    ) : this(22, service, callback, componentName, null)

    /**
     * The root view always comes from slotA. The kind only decides which view class it is cast to,
     * and every unlisted kind assumes a ConstraintLayout, so slotA must hold a view of the
     * matching class.
     */
    override fun getRoot(): View {
        return when (kind) {
            6 -> slotA as MaterialCardView
            7 -> slotA as CardView
            19 -> slotA as NestedScrollView
            23 -> slotA as CoordinatorLayout
            else -> slotA as ConstraintLayout
        }
    }

    /**
     * All four slots are checked before any cast, and the names of the null ones are collected
     * into one error. For example, with slotA and slotC null, the message is "Missing required
     * properties: rolloutVariant parameterValue". Non-null slots of the wrong type still fail at
     * the casts below.
     */
    fun buildRolloutRecord(): RolloutRecord {
        val missing = StringBuilder()
        if (slotA == null) missing.append(" rolloutVariant")
        if (slotB == null) missing.append(" parameterKey")
        if (slotC == null) missing.append(" parameterValue")
        if (slotD == null) missing.append(" templateVersion")
        if (missing.isNotEmpty())
            throw IllegalStateException("Missing required properties:$missing")
        return RolloutRecord(
            slotA as RolloutVariant,
            slotB as String,
            slotC as String,
            slotD as Long,
        )
    }

    /**
     * Loads each named file into the shared store at most once and returns the store whether or
     * not anything was loaded.
     */
    fun loadFile(name: String): EntryStore {
        val loaded = slotD as ConcurrentHashMap<String, String>
        // The first check runs without the lock so that names already loaded return quickly. The
        // second check inside synchronized stops two threads that both missed from parsing the
        // same file twice.
        if (!loaded.containsKey(name)) {
            synchronized(this) {
                if (!loaded.containsKey(name)) {
                    // An IllegalArgumentException or IllegalStateException from opening or parsing
                    // is rethrown as an IllegalStateException that names the file. The name is not
                    // recorded in that case, so a later call tries again.
                    val entries: Collection<Entry> = try {
                        val stream = (slotA as ResourceOpener).open(name)
                        (slotB as EntryParser).parse(stream)
                    } catch (e: IllegalArgumentException) {
                        throw IllegalStateException("Failed to read file $name", e)
                    } catch (e: IllegalStateException) {
                        throw IllegalStateException("Failed to read file $name", e)
                    }
                    // Entries are added to the store before the name is marked, so no caller sees
                    // the name as loaded while its entries are still missing.
                    for (entry in entries) {
                        (slotC as EntryStore).add(entry)
                    }
                    loaded[name] = name
                }
            }
        }
        return slotC as EntryStore
    }

    /**
     * Kind 10 rebuilds the school list and stores it; all other kinds take the notification
     * branch. Both return Failure as soon as their first use case does not succeed.
     */
    suspend fun execute(): Outcome {
        when (kind) {
            10 -> {
                val schoolsResult = (slotA as GetSchoolsUseCase).invoke()
                if (schoolsResult !is Success<*>) {
                    return Failure()
                }
                // Schools with a negative id are skipped. The rest get their sections cleaned,
                // have built-in sections added by feature flag, and are dropped if no section
                // remains.
                val prepared = ArrayList<School>()
                for (school in schoolsResult.data as Iterable<School>) {
                    var updated: School?
                    if (school.id >= 0L) {
                        val originalSections = school.sections
                        // If a forms or combined feed section is already present, the server order
                        // is kept. Otherwise the sections are first sorted with
                        // KindComparator(10). In both cases sanitizeSection filters them.
                        val sections: MutableList<Section> =
                            if (originalSections.any { it.type == SectionType.FORMS_V2 || it.type == SectionType.COMBINED_FEED }) {
                                originalSections.mapNotNull { sanitizeSection(it) }.toMutableList()
                            } else {
                                originalSections.sortedWith(KindComparator(10)).mapNotNull { sanitizeSection(it) }.toMutableList()
                            }
                        // Ids of the kept sections are collected so that every generated id below
                        // is checked against them and then added, which keeps all ids in one
                        // school distinct.
                        val usedIds = sections.map { it.id }.toMutableList()
                        val features = school.features
                        val resources = slotD as ResourceProvider
                        if (features.formsEnabled) {
                            if (sections.firstOrNull { it.type == SectionType.FORMS_V2 } == null) {
                                val id = uniqueRandomId(usedIds)
                                usedIds.add(id)
                                val title = resources.context.getString(2132017589)
                                // A missing forms section is appended at the end with position -1.
                                sections.add(Section(id, title, "forms_v2", emptyList(), "", SectionType.FORMS_V2, -1))
                            }
                        }
                        val homeEnabled = features.homeEnabled
                        if (homeEnabled) {
                            if (sections.firstOrNull { it.type == SectionType.HOME } == null) {
                                val id = uniqueRandomId(usedIds)
                                usedIds.add(id)
                                val slug = "HOME".lowercase(Locale.ROOT)
                                val title = resources.context.getString(2132017643)
                                // A missing home section is inserted at index 0 with position 0.
                                // Lowercasing with Locale.ROOT gives the slug "home" regardless of
                                // the device locale.
                                sections.add(0, Section(id, title, slug, emptyList(), "", SectionType.HOME, 0))
                            }
                        }
                        if (features.combinedFeedEnabled) {
                            if (sections.firstOrNull { it.type == SectionType.COMBINED_FEED } == null) {
                                val feedId = sections.firstOrNull { it.type == SectionType.LIVE_FEED || it.type == SectionType.NEWS }?.id
                                // The combined feed is only added next to an existing live feed or news section
                                if (feedId != null) {
                                    // With home enabled, the insertion index is the position of
                                    // the first live feed or news section, taken before the list
                                    // is re-sorted with PositionComparator(11). Without home, the
                                    // combined feed goes first.
                                    val index: Int
                                    if (homeEnabled) {
                                        index = sections.indexOfFirst { it.type == SectionType.LIVE_FEED || it.type == SectionType.NEWS }
                                        sections.sortWith(PositionComparator(11))
                                    } else {
                                        index = 0
                                    }
                                    val id: Long
                                    if (sections.any { it.type == SectionType.LIVE_FEED || it.type == SectionType.NEWS }) {
                                        id = uniqueRandomId(usedIds)
                                        usedIds.add(id)
                                    } else {
                                        id = feedId
                                    }
                                    val slug = "COMBINED_FEED".lowercase(Locale.ROOT)
                                    val title = resources.context.getString(2132017302)
                                    sections.add(index, Section(id, title, slug, emptyList(), "", SectionType.COMBINED_FEED, -1))
                                }
                            }
                        }
                        // A school whose section list ends up empty becomes null and is left out.
                        // A school is copied only when the new list differs from the original by
                        // equality, so an unchanged school keeps its instance.
                        updated = if (sections.isNotEmpty()) {
                            if (sections != originalSections) school.copy(sections = sections) else school
                        } else {
                            null
                        }
                    } else {
                        updated = null
                    }
                    if (updated != null) {
                        prepared.add(updated)
                    }
                }
                // If no school survives, the call returns Failure and the repository is not
                // touched.
                val nonEmpty = prepared.takeIf { it.isNotEmpty() } ?: return Failure()
                val schools = nonEmpty.sortedWith(KindComparator(12))
                (slotC as SchoolRepository).refreshSchools(schools)
                // After sorting with KindComparator(12), if no school is a favourite, the first
                // one in that order is marked as the favourite.
                if (schools.none { it.isFavourite }) {
                    (slotB as SetSchoolFavouriteUseCase).execute(schools.first().id, true)
                }
                return Success(Unit)
            }
            else -> {
                // A failed device registration stops the call. A failed group lookup does not: the
                // call still returns Success without subscribing to anything.
                val deviceResult = (slotB as CreateNotificationDeviceUseCase).invoke()
                if (deviceResult !is Success<*>) {
                    return Failure()
                }
                val groupsResult = (slotD as GetNotificationGroupsByOrganizationsUseCase).invoke()
                if (groupsResult is Success<*>) {
                    (groupsResult.data as Iterable<NotificationGroup>).forEachIndexed { index, group ->
                        if (index == 0) {
                            val repository = slotA as NotificationGroupsRepository
                            if (!repository.preferences.isDefaultGroupSubscribed()) {
                                (slotC as GroupSubscriptionUseCase).invoke(group.id, false)
                                repository.preferences.setDefaultGroupSubscribed()
                                return@forEachIndexed
                            }
                        }
                        if (group.isDefault) {
                            (slotC as GroupSubscriptionUseCase).invoke(group.id, false)
                        }
                    }
                }
                return Success(Unit)
            }
        }
    }

    /**
     * Runs the sign-in while holding the shared auth mutex, so it cannot interleave with other
     * work guarded by the same mutex.
     */
    suspend fun signIn(email: String, password: String): Outcome {
        val mutex = slotD as SuspendLock
        val key = MutexOwnerKey(mutex)
        // The lock is taken once per coroutine; nested calls run directly
        if (coroutineContext[key] == null) {
            return withContext(MutexOwnerElement(key)) {
                mutex.lock(null)
                try {
                    signIn(email, password)
                } finally {
                    mutex.unlock(null)
                }
            }
        }
        // The remote sign-in result must be Success carrying AuthInfo. A Failure is returned as
        // is, and any other Outcome subtype throws NoWhenBranchMatchedException.
        val loginResult = ((slotC as AuthRepository).remoteDataSource as AuthContainer).signIn(email, password).toOutcome()
        if (loginResult is Failure) return loginResult
        if (loginResult !is Success<*>) throw NoWhenBranchMatchedException()
        val authInfo = loginResult.data as AuthInfo
        // Saving the auth info as a password login has to succeed before the email is stored under
        // "remembered_email". A failed save therefore leaves the previously remembered email in
        // place.
        val saveResult = (slotA as AuthInfoUseCase).saveAuthInfo(authInfo, LoginType.PASSWORD).asOutcome()
        if (saveResult is Failure) return saveResult
        if (saveResult !is Success<*>) throw NoWhenBranchMatchedException()
        (slotB as SaveRememberedUsernameUseCase).repository.dataSource.storage.preferences.putString("remembered_email", email)
        return Success(Unit)
    }

    /**
     * Takes the same per-coroutine mutex path as signIn. The steps are: look up the current user,
     * send the locale to the repository for that user id, then record that a language preference
     * was set.
     */
    suspend fun updateLanguage(locale: Locale): Outcome {
        val mutex = slotD as SuspendLock
        val key = MutexOwnerKey(mutex)
        // The lock is taken once per coroutine; nested calls run directly
        if (coroutineContext[key] == null) {
            return withContext(MutexOwnerElement(key)) {
                mutex.lock(null)
                try {
                    updateLanguage(locale)
                } finally {
                    mutex.unlock(null)
                }
            }
        }
        // Each step stops at a Failure and returns it unchanged. An unknown Outcome subtype throws
        // NoWhenBranchMatchedException.
        val userResult = (slotC as AuthInfoUseCase)().asOutcome()
        if (userResult is Failure) return userResult
        if (userResult !is Success<*>) throw NoWhenBranchMatchedException()
        val user = userResult.data as AuthUser
        val updateResult = (slotA as AuthRepository).updateLanguage(user.userId, locale).toOutcome()
        if (updateResult is Failure) return updateResult
        if (updateResult !is Success<*>) throw NoWhenBranchMatchedException()
        // The flag is written with apply, so the call returns before the preference reaches disk.
        val editor = (slotB as SharedPreferencesManager).preferences.edit()
        editor.putBoolean("key_language_preference", true)
        editor.apply()
        return Success(Unit)
    }

    /**
     * The block runs while the ReentrantLock is held, so it has exclusive use of both channels
     * with respect to other modify calls. A null hint keeps the last stored hint in slotC.
     */
    fun modify(accessHint: AccessHint?, block: (HintChannel, HintChannel) -> Unit) {
        (slotD as ReentrantLock).withLock {
            if (accessHint != null) {
                slotC = accessHint
            }
            block(slotA as HintChannel, slotB as HintChannel)
        }
    }

    fun offer(message: Message) {
        // If the channel is closed, its close cause is rethrown, or a ClosedSendChannelException
        // if it closed normally. Any other send failure trips the check below and raises
        // IllegalStateException.
        val result = (slotC as MessageChannel<Message>).trySend(message)
        if (result.isClosed) {
            throw result.exceptionOrNull() ?: ClosedSendChannelException("Channel was closed normally")
        }
        check(!result.isFailure)
        // Only the call that finds the counter at zero launches a DrainTask in the scope. For
        // example, three quick offers move the counter 0→1 (launch), 1→2 and 2→3 (no launch), so
        // only one drain is started for all three.
        if ((slotD as AtomicInteger).getAndIncrement() == 0) {
            (slotA as CoroutineScope).launch(block = DrainTask(this, null))
        }
    }

    /**
     * The new identity is written under the write lock after the old one is read under the read
     * lock. Listeners run only when the new value differs from the old one by equals.
     */
    fun setIdentity(identity: Identity) {
        val lock = slotA as ReentrantReadWriteLock
        val previous = lock.read { slotB as Identity }
        lock.write { slotB = identity }
        if (identity != previous) {
            // The listener set is copied while holding the monitor in slotC and the listeners are
            // called outside it. A listener can therefore add or remove listeners without a
            // ConcurrentModificationException, and the monitor is not held during callbacks.
            val listeners = synchronized(slotC!!) {
                (slotD as LinkedHashSet<(Identity) -> Unit>).toSet()
            }
            for (listener in listeners) {
                listener(identity)
            }
        }
    }

    /**
     * Returns o_2.o when no statements are given, otherwise the value of the last statement. After
     * each statement, L1_2.g is applied to the root scope in slotC. Results of type r_2 or p_2 are
     * evaluated further by the registry against the passed scope, not the root scope.
     */
    fun evaluate(scope: InterpreterScope, vararg statements: y1_2): o_2 {
        var result: o_2 = o_2.o
        for (statement in statements) {
            result = L1_2.b(statement)
            L1_2.g(slotC as InterpreterScope)
            if (result is r_2 || result is p_2) {
                result = (slotA as ValueHolder).evaluate(scope, result)
            }
        }
        return result
    }

    companion object {
        /**
         * Items are kept only if their id is non-negative and are then sorted with
         * KindComparator(11). For example, items with ids 3, -1 and 2 keep 3 and 2 in comparator
         * order. The original section is returned when the filtered list equals the original list,
         * so unchanged sections keep their identity.
         */
        @JvmStatic
        fun sanitizeSection(section: Section): Section? {
            // Sections with a negative id or of UNKNOWN or SETTINGS type are dropped, as are items with a negative id
            if (section.id < 0L || section.type == SectionType.UNKNOWN || section.type == SectionType.SETTINGS) return null
            val original = section.items
            val valid = original.mapNotNull { item -> item.takeIf { it.id >= 0L } }
                .sortedWith(KindComparator(11))
            return if (valid == original) section else Section.withItems(section, valid)
        }

        @JvmStatic
        fun uniqueRandomId(list: MutableList<Long>): Long {
            val id = Random.nextLong()
            return if (id in list) uniqueRandomId(list) else id
        }
    }
}
