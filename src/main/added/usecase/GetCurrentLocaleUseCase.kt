package usecase

import auth.AuthUser
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import keyset.PrefixKey
import keyset.PrimitiveEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.Result
import results.SuccessResult

/**
 * Kind-merged: over the signed-in [session], the signed-in user ([fetchAuthUser]) and a resource
 * read by its address ([loadResource]); built for a [primitiveClass], a set of Tink primitives of
 * that class held by the prefix their outputs carry ([entries], [primary]).
 */
class GetCurrentLocaleUseCase private constructor(
    private val session: auth.GetCurrentLocaleUseCase?,
    val primitiveClass: Class<*>?,
) {
    constructor(session: auth.GetCurrentLocaleUseCase) : this(session, null)

    constructor(primitiveClass: Class<*>) : this(null, primitiveClass)

    /** The entries by prefix ([PrefixKey]), each a list of [PrimitiveEntry]. */
    val entries = ConcurrentHashMap<Any, Any>()

    var primary: PrimitiveEntry? = null

    fun entriesFor(prefix: ByteArray): List<*> = entries[PrefixKey(prefix)] as List<*>? ?: emptyList<Any>()

    /** The signed-in user; a failure when nobody is signed in. */
    suspend fun fetchAuthUser(): Result<AuthUser> =
        (session!!() as? SuccessResult<AuthUser>)?.let { Result.Success(it.data) } ?: Result.Error()

    /** The bytes at [path]; a failure carrying the cause when they can't be read. */
    suspend fun loadResource(path: String): Result<ByteArray> = withContext(Dispatchers.IO) {
        runCatching { URL(path).readBytes() }.fold({ Result.Success(it) }, { Result.Error(it) })
    }
}
