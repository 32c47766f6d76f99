package keyset

import com.google.crypto.tink.proto.KeyData
import com.google.crypto.tink.proto.KeyStatusType
import com.google.crypto.tink.proto.KeyTemplate
import com.google.crypto.tink.proto.Keyset
import com.google.crypto.tink.proto.KeysetInfo
import com.google.crypto.tink.proto.OutputPrefixType
import com.google.crypto.tink.shaded.protobuf.ByteString
import java.util.concurrent.ConcurrentHashMap

// Stand-ins for Tink's key-set internals (com.google.crypto.tink.Registry's wrapper map,
// PrimitiveSet.Entry and its prefix key, PrimitiveWrapper, Util.getKeysetInfo), which are not public.

/** Tink's registry: key makers and primitives from the real Registry, and the wrappers registered here. */
object Registry {
    @JvmField
    val wrappers: MutableMap<Class<*>, PrimitiveWrapper> = ConcurrentHashMap()

    fun newKeyData(template: KeyTemplate): KeyData = com.google.crypto.tink.Registry.newKeyData(template)

    fun primitiveFor(typeUrl: String, value: ByteString, primitiveClass: Class<*>): Any =
        com.google.crypto.tink.Registry.getPrimitive(typeUrl, value, primitiveClass)
}

/** Turns a set of primitives of [inputPrimitiveClass] into one primitive. */
interface PrimitiveWrapper {
    fun inputPrimitiveClass(): Class<*>
    fun wrap(primitiveSet: Any): Any
}

/** One key's primitive in a primitive set, with the [prefix] its outputs carry. */
class PrimitiveEntry(
    val primitive: Any,
    private val prefix: ByteArray,
    val status: KeyStatusType,
    val outputPrefixType: OutputPrefixType,
) {
    fun identifier(): ByteArray = prefix.copyOf()
}

/** A prefix as a map key (equal when the bytes are). */
class PrefixKey(bytes: ByteArray) {
    private val bytes = bytes.copyOf()
    override fun equals(other: Any?) = other is PrefixKey && bytes.contentEquals(other.bytes)
    override fun hashCode() = bytes.contentHashCode()
}

/** A key set's description without key material. */
object KeysetInfos {
    fun infoOf(keyset: Keyset): KeysetInfo = KeysetInfo.newBuilder().setPrimaryKeyId(keyset.primaryKeyId).apply {
        keyset.keyList.forEach { key ->
            addKeyInfo(KeysetInfo.KeyInfo.newBuilder().setTypeUrl(key.keyData.typeUrl).setStatus(key.status)
                .setOutputPrefixType(key.outputPrefixType).setKeyId(key.keyId))
        }
    }.build()
}
