package app.target

/** What an app.dispatch.EventDispatcher delivers an event to. */
interface DispatchTarget
