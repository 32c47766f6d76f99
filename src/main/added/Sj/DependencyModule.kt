package Sj

/** Marks the app's hand-written modules. */
interface DependencyModule
