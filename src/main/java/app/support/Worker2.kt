/*
 * Worker2 packs several roles into one class: kind names the role, and the constructor fills left,
 * middle and right with that role's collaborators, which each method casts back to the types it
 * needs. Kind 3 is a key-value store backed by a properties file that is rewritten on every put.
 * Kind 6 runs one GraphQL query or mutation through the client's network interceptor. Kind 8
 * resolves the current user or ward id, kind 9 looks up endpoints and falls back to defaults, and
 * kind 10 switches the current ward in both the data source and the interceptor. Other kinds only
 * hold values for toState or applyProgress.
 */
package app.support

import android.widget.SeekBar

import java.io.File
import java.io.FileOutputStream
import java.util.Properties
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

import auth.AuthUser
import adapters.FlowAdapter
import auth.GetAuthUser
import callbacks.LoadCallback
import checks.ResultChecks
import client.GraphQlClient
import datasource.CurrentWardTransform
import encoding.DataEncoder
import encoding.EncodeOptions
import errors.StackTraces
import flow.DataFlow
import flow.Flows
import flow.ReadOnlyFlow
import callbacks.Callback
import graphql.ContextCombiner
import graphql.EmptyContext
import graphql.ExecutionContext
import graphql.Operation
import graphql.OperationInfo
import interceptor.InterceptorChain
import interceptor.NetworkInterceptor
import logging.Logger
import model.DnsSettings
import model.RoomsUser
import app.wardmodels.Ward
import network.WardInterceptor
import observable.MutableObservable
import observable.Observable
import operation.Mutation
import operation.Query
import outcome.OutcomeUtils
import records.ValueRecord
import repository.RoomsRepository
import result.Failure
import result.Outcome
import result.Success
import snapshot.OperationSnapshot
import storage.KeyValueStore
import tasks.WardsTask
import text.Numbers
import app.animation.core.GetRoomsUser
import util.Booleans
import ward.GetCurrentWardUseCase
import wards.GetWards
import dns.DefaultDnsUrlsProvider

class Worker2 : KeyValueStore {
    // Selects which role this instance plays; the meaning of the other fields depends on it.
    @JvmField
    val kind: Int
    @JvmField
    var left: Any? = null
    @JvmField
    var middle: Any? = null
    @JvmField
    var right: Any? = null

    /**
     * With only a kind all three slots stay null; being public vars, they can be assigned
     * afterwards.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(encoder: DataEncoder?, middle: Any?, options: EncodeOptions?) {
        kind = 0
        this.left = encoder
        this.middle = middle
        this.right = options
    }

    /**
     * The slot order is job, callback, manager, the reverse of the parameter order.
     */
    constructor(manager: LoadManager?, callback: LoadCallback?, job: LoadJob?) {
        kind = 2
        left = job
        middle = callback
        right = manager
    }

    /**
     * Starts with an empty copy-on-write list and an empty hash map next to the runnable.
     */
    constructor(runnable: Runnable?) {
        kind = 5
        left = runnable
        middle = CopyOnWriteArrayList<Any>()
        right = HashMap<Any, Any>()
    }

    /**
     * right starts as the empty context, which execute adds to the request's execution context.
     */
    constructor(apolloClient: GraphQlClient, operation: Operation) {
        kind = 6
        left = apolloClient
        middle = operation
        right = EmptyContext.instance
    }

    constructor(defaultDNSUrlsProvider: DefaultDnsUrlsProvider, getRoomsUser: GetRoomsUser, repository: RoomsRepository) {
        kind = 9
        left = defaultDNSUrlsProvider
        middle = getRoomsUser
        right = repository
    }

    constructor(getWards: GetWards, repository: RoomsRepository, interceptor: WardInterceptor) {
        kind = 10
        left = getWards
        middle = repository
        right = interceptor
    }

    constructor(getRoomsUser: GetRoomsUser, getCurrentWardUseCase: GetCurrentWardUseCase, getAuthUser: GetAuthUser) {
        kind = 8
        left = getRoomsUser
        middle = getCurrentWardUseCase
        right = getAuthUser
    }

    /**
     * The file name is built from the key inside the directory, and nothing is loaded from it
     * here, so reads return their defaults until this instance puts a value.
     */
    constructor(directory: File, key: String, listener: Logger?) {
        kind = 3
        left = Properties()
        middle = File(directory, "amplitude-identity-$key.properties")
        right = listener
    }

    constructor(seekBar: SeekBar, userSeeking: MutableObservable, onCompleted: Callback) {
        kind = 4
        left = seekBar
        middle = userSeeking
        right = onCompleted
    }

    /**
     * A missing key yields the empty string; whenever parseLongOrNull gives null the default is
     * returned, while a stored "42" gives 42.
     */
    override fun getLong(key: String, defaultValue: Long): Long {
        val property: String = (left as Properties).getProperty(key, "")
        val parseLong: Long? = Numbers.parseLongOrNull(property)
        return parseLong?.toLong() ?: defaultValue
    }

    /**
     * Each put rewrites the whole file at once and returns true even when the save failed, because
     * save swallows its errors.
     */
    override fun putLong(key: String, value: Long): Boolean {
        val properties: Properties = left as Properties
        val property: String = value.toString()
        properties.setProperty(key, property)
        save()
        return true
    }

    fun setProperty2(key: String, value: String) {
        (left as Properties).setProperty(key, value)
        save()
    }

    /**
     * Overwrites the file with every current property; any Throwable is caught and only reported
     * through the logger in right, when one is set.
     */
    fun save() {
        val file = middle as File
        try {
            FileOutputStream(file).use { fos -> (left as Properties).store(fos, null as String?) }
            return
        } catch (e: Throwable) {
            val logger: Logger? = right as Logger?
            logger?.error("Failed to save property file with path " + file.absolutePath + ", error stacktrace: " + StackTraces.toText(e))
            return
        }
    }

    /**
     * Builds a request with a fresh UUID and merged execution context, sends it through the
     * transport of the last interceptor, and suspends until the stream yields its single response.
     */
    suspend fun execute(): Any? {
        val operation: Operation = middle as Operation
        val requestUuid: UUID = UUID.randomUUID()
        val emptyContext: EmptyContext = right as EmptyContext
        ValueRecord(operation, requestUuid, emptyContext, null, null, null, null, null, null)
        val apolloClient: GraphQlClient = left as GraphQlClient
        val baseContext = apolloClient.baseContext
        val requestContext = apolloClient.requestContext
        val empty = EmptyContext.instance
        // Folds the client's request context into its base context unless it is empty.
        val combined = (if (requestContext === empty) baseContext else requestContext.fold(baseContext, ContextCombiner.instance) as ExecutionContext)
            .plus(apolloClient.extraContext)
            .plus(emptyContext)
        val uuid: UUID = UUID.randomUUID()
        empty.plus(baseContext)
        // The execution context is assembled as base, then request, then the folded combination,
        // then this instance's own context.
        val withRequest = baseContext.plus(requestContext)
        val withCombined = withRequest.plus(combined)
        val executionContext = withCombined.plus(emptyContext)
        val apolloRequest = ValueRecord(operation, uuid, executionContext, null, null, null, null, null, null)
        // The network interceptor is appended after the client's interceptors, and the last
        // element of the combined list supplies the transport and dispatcher.
        val list = (apolloClient.interceptors as Collection<*>) + apolloClient.networkInterceptor
        // Appending the network interceptor makes the list non-empty, and this check enforces that
        // before indexing the last element.
        check(list.size > 0)
        val next = list[list.size - 1] as NetworkInterceptor
        InterceptorChain(1, list)
        val stream: DataFlow
        if (operation is Query) {
            stream = next.transport.execute(apolloRequest)
        } else {
            // Operations that are neither queries nor mutations throw IllegalStateException with
            // an empty message.
            if (operation !is Mutation) {
                throw IllegalStateException("")
            }
            stream = next.transport.execute(apolloRequest)
        }
        // flowOn runs the transport stream on the interceptor's dispatcher, and single expects
        // exactly one emission.
        return Flows.single(Flows.flowOn(stream, next.dispatcher))
    }

    suspend fun invokeSuspend(): Any {
        when (kind) {
            // Without an auth user the result is Failure; a non-parent gets their own user id, and
            // a parent gets the current ward's id, each falling back to Failure when missing.
            8 -> {
                val authUser = OutcomeUtils.getOrNull((right as GetAuthUser).execute() as Outcome) as AuthUser?
                if (authUser == null) {
                    return Failure()
                }
                if (!authUser.isParent()) {
                    val user = OutcomeUtils.getOrNull((left as GetRoomsUser).execute() as Outcome) as RoomsUser?
                    if (user != null) {
                        val id = user.id
                        if (id != null) {
                            return Success(id)
                        }
                    }
                    return Failure()
                }
                val ward = OutcomeUtils.getOrNull((middle as GetCurrentWardUseCase).execute() as Outcome) as Ward?
                if (ward == null) {
                    return Failure()
                }
                return Success(ward.id)
            }
            else -> {
                // Kind 9 path: a failed user lookup is returned as is, and any outcome other than
                // Success or Failure throws.
                val outcome = (middle as GetRoomsUser).execute() as Outcome
                if (outcome is Failure) {
                    return outcome
                }
                if (outcome !is Success) {
                    throw NoWhenBranchMatchedException()
                }
                val user = outcome.value as RoomsUser
                val repository = right as RoomsRepository
                val result = repository.request(user.code)
                if (ResultChecks.isFailure(result)) {
                    // Falls back to the default endpoints.
                    val settings = DnsSettings(
                        "https://gql.backend.example/graphql",
                        "wss://gql-realtime.backend.example/graphql",
                        "https://app.backend.example/",
                        "wss://app.backend.example/cable2",
                        "wss://app.backend.example/query"
                    )
                    (right as RoomsRepository).dataSource.setDnsSettings(settings)
                }
                // The fallback settings are stored first, and then the original failure is still
                // rethrown to the caller.
                ResultChecks.throwOnFailure(result)
                return Success(Unit)
            }
        }
    }

    /**
     * Returns early if s is already the current ward; otherwise it takes the first wards outcome,
     * returns silently on Failure or when no ward has id s, and else updates the data source
     * before the interceptor.
     */
    suspend fun selectWard(s: String?) {
        val dataSource = (middle as RoomsRepository).dataSource
        val state = dataSource.store.state
        val mapped = Flows.mapLatest(ReadOnlyFlow(state), CurrentWardTransform(dataSource, null))
        val currentWardId = Flows.first(FlowAdapter(mapped, 2))
        if (currentWardId as String? == s) {
            return
        }
        val getWards = left as GetWards
        val wards = Flows.first(
            Flows.flatMap(
                (getWards.getAuthUser as GetAuthUser).observe(),
                WardsTask(null, getWards, 10)
            )
        ) as Outcome
        if (wards !is Success) {
            if (wards !is Failure) {
                throw NoWhenBranchMatchedException()
            }
            return
        }
        val list = wards.value as Iterable<*>
        // Only the first ward whose id equals s is used; a null s matches a ward with a null id.
        val next = list.firstOrNull { (it as Ward).id == s } as Ward? ?: return
        (middle as RoomsRepository).dataSource.setCurrentWard(next.id)
        val interceptor = right as WardInterceptor
        interceptor.currentWardId = next.id
    }

    fun toState(): OperationSnapshot {
        val info = left as OperationInfo
        val keys = middle as Set<*>
        // A null or false right gives false.
        val booleanValue: Boolean = (right as Boolean?) == true
        return OperationSnapshot(info, keys, booleanValue)
    }

    /**
     * Progress moves, animated, only while Booleans.isTrue reports that the user is not seeking,
     * so a drag is not overwritten.
     */
    fun applyProgress(i: Int) {
        val seeking = (middle as Observable).current() as Boolean?
        if (!Booleans.isTrue(seeking)) {
            (left as SeekBar).setProgress(i, true)
        }
    }
}
