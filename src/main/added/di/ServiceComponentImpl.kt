package di

import app.core.AppDependencies
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.internal.GeneratedComponent
import pushservice.PushServiceInjector

/** The component of a service: it reaches the app's singleton component ([appComponent]). */
class ServiceComponentImpl(@JvmField val appComponent: AppDependencies) :
    ServiceComponent, PushServiceInjector, GeneratedComponent
