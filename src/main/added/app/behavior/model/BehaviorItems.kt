package app.behavior.model

/** An entry of the student's behaviour history: points given or taken, or a reward bought. */
data class IncentiveItem(
    val amount: Int,
    val id: String,
    val title: String,
    val type: String,
    val image: String,
    val timeAgo: String,
) {
    /** The list tells entries apart by [first] (ItemCallbackDiff kind 13). */
    val first: String get() = id
    val second: String get() = timeAgo
}

/** A reward of the school's catalogue; [highlighted] when the student has the points for it. */
data class RewardItem(
    val id: String,
    val title: String,
    val amount: Int,
    val imageUrl: String,
    val highlighted: Boolean,
) {
    /** The list tells rewards apart by [first] (ItemCallbackDiff kind 15). */
    val first: String get() = id
    val second: String get() = title
}

/** The student whose behaviour shows: display name, points, grade and full name. */
data class StudentItem(val name: String, val points: Int, val grade: String, val fullName: String, val imageUrl: String? = null)
