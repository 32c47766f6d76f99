package flowutils

import guardian.GuardianWard
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import result.Result

/** The current ward as a flow: the ward, or null when there is none. */
fun Result<GuardianWard>.toWardFlow(): Flow<GuardianWard?> = flowOf((this as? Result.Success<GuardianWard>)?.value)
