package flags

/** The feature flags a view model keeps (FlagManager is one). */
interface FeatureFlags
