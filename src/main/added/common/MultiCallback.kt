package common

/**
 * Four values handed to one callback of the kind-merged dispatchers; kind 5 is a media form's
 * check-box field (the checked labels, the form builder, the row's text and the field).
 */
class MultiCallback<A, B, C, D>(
    val kind: Int,
    val first: A,
    val second: B,
    val third: C,
    val fourth: D,
)
