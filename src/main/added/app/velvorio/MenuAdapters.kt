package app.velvorio

import app.models.ClassItem

/*
 * Stand in for the first-commit rooms-menu adapters ClassAdapter and FeatureAdapter (they wait for
 * VelvoRioCallback's view-model tasks and their row bindings; the menu shows with app.velvorio.menu):
 * the callbacks that the click dispatcher's kinds 12 and 13 call.
 */
class ClassAdapter(val classSelected: (ClassItem) -> Unit)

class FeatureAdapter(val clickListener: (Any) -> Unit)
