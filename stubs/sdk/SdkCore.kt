// Stand-in for Datadog's SDK instance (its name).
package sdk

interface SdkCore {
    val name: String
}
