// Stand-in for Firebase sessions' subscriber interface: told when the session id changes.
package sessions

interface SessionListener {
    fun onSessionChanged(sessionId: String, initiatedByUser: Boolean)
}
