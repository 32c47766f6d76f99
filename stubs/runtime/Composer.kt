// Stand-ins for Compose runtime internals: the composer, a runtime value, and the pending key infos of a group.
package runtime

interface Composer

interface RuntimeValue

class KeyInfo(val key: Any, val objectKey: Any?)

class JoinedKey(val left: Any?, val right: Any?)

class Pending(val keyInfos: List<Any?>)
