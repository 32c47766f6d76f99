package features

/** The remote feature settings: whether the feature is on. */
class FeatureSettings(private val enabled: Boolean?) {
    fun isEnabled(): Boolean? = enabled
}

/** The latest [FeatureSettings], null until loaded. */
class FeatureSettingsStore {
    var settings: FeatureSettings? = null

    fun current(): FeatureSettings? = settings
}
