/* Stands in for OneSignal's stored notification record (the push SDK is not served): its id and payload. */
package notifications

class NotificationRecord(val id: String, val payload: String)
