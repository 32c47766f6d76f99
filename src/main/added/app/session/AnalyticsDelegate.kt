package app.session

/**
 * Stands in for the first-commit kind-merged class of this name (src/main/java/app/session/AnalyticsDelegate.kt),
 * whose kinds reach measurement consent, Compose animation, websocket and transport internals. No kind is here:
 * the built code only names the type, as the fold listener field of app.ui.collectors.WindowInfoHolder, which
 * nothing sets. It goes when that class comes in.
 */
class AnalyticsDelegate(@JvmField val kind: Int, @JvmField var delegate: Any?)
