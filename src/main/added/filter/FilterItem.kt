package filter

import java.io.Serializable

/**
 * One choice of a filter or selection list: a [name] shown to the user and the [id] it stands
 * for. Id 0 is the "no filter" entry. Items go into bundles as arrays, hence Serializable.
 */
open class FilterItem(
    val name: String,
    val id: Long,
    val selected: Boolean = false,
) : Serializable {

    /** The text a list shows for this item. */
    val label: String
        get() = name

    override fun equals(other: Any?): Boolean =
        other is FilterItem && other.javaClass == javaClass &&
            other.name == name && other.id == id && other.selected == selected

    override fun hashCode(): Int = (name.hashCode() * 31 + id.hashCode()) * 31 + selected.hashCode()

    override fun toString(): String = "FilterItem(name=$name, id=$id, selected=$selected)"
}
