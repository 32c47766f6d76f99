package app.usecase

import flags.FeatureFlagService
import result.Result

/** Whether the rooms module is locked for the user: the remote flag "rooms-module-locked". */
class GetAppFeatureInfoStateUseCase(private val featureFlags: FeatureFlagService) {
    operator fun invoke(): Result<AppFeatureInfoState> =
        Result.Success(AppFeatureInfoState(featureFlags.boolFlag("rooms-module-locked")))
}

class AppFeatureInfoState(private val moduleLocked: Boolean) {
    fun isModuleLocked(): Boolean = moduleLocked
}
