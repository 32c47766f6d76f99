package preferences

/** A set of stored session preferences; [empty] marks the fallback used when none could be read. */
class PreferenceSet(val empty: Boolean, val values: Map<String, Any?> = emptyMap())
