// Stand-in for the measurement SDK's OnEventListener (play-services-measurement-api is not served here).
package listeners

interface MeasurementEventListener
