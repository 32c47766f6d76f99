// Stand-in for Datadog's app start time provider.
package time

interface AppStartTimeProvider
