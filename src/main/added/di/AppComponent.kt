package di

import analytics.AnalyticsClient
import app.core.AppDependencies
import scheduling.SchedulerUseCase

/** Providers of the singleton component that services call directly. */
object AppComponent {
    @JvmStatic
    fun provideSchedulerUseCase(component: AppDependencies): SchedulerUseCase = component.schedulerUseCaseProvider.get()

    @JvmStatic
    fun provideAnalyticsClient(component: AppDependencies): AnalyticsClient = component.analyticsClientProvider.get()
}
