package Ih

/** Stands in for firebase-sessions' FirebaseSessionsData (not served): the stored session id. */
data class n_2(val sessionId: String?)

/** Stands in for firebase-sessions' FirebaseSessionDataKeys: [a] the key the session id is stored under. */
object y_2 {
    const val a = "session_id"
}
