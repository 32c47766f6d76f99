package app.documents.media

import localflags.LocalFlagsDataSource

/** Kind 0 reads a Boolean flag of [local] (the second argument is its default); kind 1 stores a flag's value. */
class LocalValueAccessor(val kind: Int, private val local: LocalFlagsDataSource) : (String, Any) -> Any {
    override fun invoke(key: String, value: Any): Any =
        if (kind == 0) local.getBoolean(key, value as Boolean) else local.setFlag(key, value)
}
