package state

/** One state value that an update function receives. */
class StateValue(val value: Any?)
