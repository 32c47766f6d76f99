// Stands in for library-internal hint types (R8-merged names): a channel that receives hints, and
// the access hint last given.
package l3

class HintChannel

class AccessHint
