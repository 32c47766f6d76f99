/*
 * Transforms values from an upstream flow, choosing one mapping per instance by the integer kind.
 * Kinds 0 to 2 only filter by type, 3 to 5 wrap data in DataSuccess or DataFailure, and 6 to 13
 * derive a single value. Kind 14 and any other kind convert a DataResult through toResultWrapper.
 * The casts are unchecked, so a value of the wrong type throws ClassCastException.
 */
package app.auth.login

import auth.AuthUser as AuthProfile
import auth.UiState
import chat.newChatState
import com.branelor.chat.provider.domain.models.Message
import extensions.dataOrNull
import kotlinx.coroutines.flow.FlowCollector
import mapping.toResultWrapper
import organization.Organization
import result.Failure as DataFailure
import result.DataResult
import result.Success as DataSuccess
import result.GenericError
import app.schools.model.School
import results.EmptyResult
import results.ResultWrapper
import results.SuccessResult
import stream.StreamEvent
import ui.UiText
import utils.BooleanUtils

/**
 * Flow collector that filters or maps each value according to [kind]
 * before passing the result on to [next].
 */
class SwitchingEmitter(
    val next: FlowCollector<Any?>,
    val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        when (kind) {
            // Values of any other type are dropped without emitting, unlike the casting cases
            // below.
            0 -> if (value is AppLocaleReceived) next.emit(value)
            1 -> if (value is HideDialogEvent) next.emit(value)
            2 -> if (value is OnLanguageSelected) next.emit(value)
            3 -> next.emit(DataSuccess((value as Organization)))
            4 -> { val districts = value as List<*>
                next.emit(DataSuccess(districts)) }
            // A null profile becomes DataFailure(GenericError) rather than a success holding null.
            5 -> next.emit((value as AuthProfile?)?.let { DataSuccess(it) } ?: DataFailure(GenericError))
            6 -> { value as Message
                // The message content is unused; each message only triggers a fresh
                // newChatState().
                next.emit(newChatState()) }
            7 -> next.emit((value as StreamEvent).text)
            // When dataOrNull yields null or loading is null, orFalse gives false; kind 13 emits
            // the same flag without the UiText wrapper.
            8 -> { val wrapper = value as ResultWrapper<UiState?>
                next.emit(
                    UiText(
                        BooleanUtils.orFalse(
                            dataOrNull(wrapper)?.loading,
                        ),
                    ),
                ) }
            // Emits true only for exactly one school, so an empty list or two schools both give
            // false.
            9 -> next.emit((value as List<School>).size == 1)
            10 -> { val list = value as List<School>
                next.emit(list.filter { it.isActive }) }
            11 -> next.emit((value as Organization).id)
            12 -> next.emit((value as School).info.code)
            13 -> { val wrapper = value as ResultWrapper<UiState?>
                next.emit(
                    BooleanUtils.orFalse(
                        dataOrNull(wrapper)?.loading,
                    ),
                ) }
            // An empty success list is passed on as an empty result
            14 -> { val outcome = toResultWrapper(value as DataResult<*>)
                // A success whose data is not a List throws ClassCastException at the cast below.
                next.emit(
                    when (outcome) {
                        is EmptyResult -> outcome
                        is SuccessResult<*> -> if ((outcome.data as List<*>).isEmpty()) EmptyResult() else outcome
                        else -> outcome
                    },
                )
            }
            else -> next.emit(toResultWrapper(value as DataResult<*>))
        }
    }

}
