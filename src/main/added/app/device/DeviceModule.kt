package app.device

import android.app.Application

/** The application module of the object graph: the [application] that the graph's context comes from. */
class DeviceModule(val application: Application, val kind: Int, val flag: Boolean)
