/* Stands in for OneSignal's notification restoration processor interface (the push SDK is not served). */
package app.notifications2

interface NotificationProcessor
