// Stands in for a library-internal owner of access hints (R8-merged name).
package j1

class HintOwner
