/*
 * Stand-in for the measurement SDK's internal flag supplier (no public API): the value of one
 * remote-configured flag.
 */
package app.dispatch

interface FlagSupplier {
    fun getFlagValue(): Any?
}
