// Stand-in for Datadog's BuildSdkVersionProvider (the device's SDK level); only constructed here.
package buildinfo

class BuildSdkVersionProvider
