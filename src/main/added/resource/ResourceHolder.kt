package resource

/** Holds the latest [resource] of a load. */
class ResourceHolder(val resource: Resource)
