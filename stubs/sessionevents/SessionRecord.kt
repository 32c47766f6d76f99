// Stand-in for Firebase sessions' session event (library internal), sent as JSON; only passed on here.
package sessionevents

class SessionRecord
