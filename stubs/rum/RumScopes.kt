// Stand-ins for Datadog RUM internals named in its log messages: the last known view, a resource, an action and a view.
package rum

class LastKnownView(val viewName: String)

class ResourceScope(val url: String)

class ActionRecord(val type: Any, val name: String)

class ViewScope(val viewName: String)
