// Stands in for Firebase's internal rollout assignment types (R8-merged names): a rollout's
// variant, and the record of a parameter that a rollout set.
package gh

class RolloutVariant(val rolloutId: String, val variantId: String)

class RolloutRecord(
    val rolloutVariant: RolloutVariant,
    val parameterKey: String,
    val parameterValue: String,
    val templateVersion: Long,
)
