// Stand-in for javax.inject-style Provider as R8 names it.
package Pc

interface g_2 { fun get(): Any? }
