package model

import androidx.annotation.StringRes

/**
 * A question of a room's form as the questionnaire shows it: question [number] of [total], its
 * text, how it is asked ([type], [rule], [options]) and the answer given so far. [hasError] marks
 * a question the user still has to answer correctly; [errorMessageRes] says why.
 */
data class QuestionUI(
    val id: String,
    val number: Int,
    val total: Int,
    val text: String,
    val type: AnswerType,
    val rule: RuleUI = RuleUI(),
    val options: List<OptionUI> = emptyList(),
    val answer: AnswerUI? = null,
    val hasError: Boolean = false,
    @StringRes val errorMessageRes: Int = 0,
)
