// Stand-in for a library's semantic version.
package version

class Version(val major: Int, val minor: Int, val patch: Int)
