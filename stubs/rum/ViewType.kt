/* Stand-in for a logging SDK's RUM view type (only the value the vitals task compares). */
package rum

enum class ViewType { FOREGROUND }
