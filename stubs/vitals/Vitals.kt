/* Stand-ins for a logging SDK's vitals reader (one sample a call, null when none) and its observer. */
package vitals

interface VitalReader {
    fun readVitalData(): Double?
}

interface VitalObserver {
    fun onNewSample(sample: Double)
}
