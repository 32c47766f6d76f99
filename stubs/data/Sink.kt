/* Stand-in for a library's internal marker type of a data sink (no public API; no members are called). */
package data

interface Sink
