package pushservice

/** Injects the push service (its component is di.ServiceComponentImpl). */
interface PushServiceInjector
