/*
 * Stand-in for the measurement SDK's internal reader of a stored remote-configured value (no
 * public API).
 */
package app.dispatch

interface ConfigProvider {
    fun readConfig(): Any?
}
