package app.adapters

/**
 * Stands in for the first-commit kind-merged MultiWrapper (its kinds reach analytics, logging,
 * phone numbers and crop views): only the holder of a kind and a payload that the form details
 * view model takes.
 */
class MultiWrapper(val kind: Int, var payload: Any?)
