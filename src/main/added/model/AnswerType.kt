package model

/** Kind of answer a question takes; [viewType] picks the row layout that asks it. */
enum class AnswerType(val viewType: Int) {
    SHORT_ANSWER(1),
    LONG_ANSWER(2),
    SINGLE_CHOICE(3),
    MULTIPLE_CHOICE(4),
    DATE_TIME(5),
    EMAIL(6),
    PHONE_NUMBER(7),
    SCALE(8),
    SIGNATURE(12),
}
