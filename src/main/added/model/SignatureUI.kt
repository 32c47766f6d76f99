package model

/**
 * An e-signature given for a question: when it was approved; [position] is the question's row in
 * the list, kept up to date as rows move.
 */
data class SignatureUI(
    val questionId: String = "",
    var position: Int = 0,
    val approvedAt: String = "",
    val isSigned: Boolean = false,
)
