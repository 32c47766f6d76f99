package results

import subscriptions.Subscriptions

/** The school's subscriptions, looked up. */
class SchoolSuccess(@JvmField val data: Subscriptions)
