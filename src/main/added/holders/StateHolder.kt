package holders

import jobs.CancellableJob

/** Holds the current state value that a state update is applied to. */
class StateHolder(var state: Any?)

/** Holds the job of one generation. */
class JobHolder(val job: CancellableJob?)
