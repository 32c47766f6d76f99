package app.branelor.support

import Eh.InterpreterScope
import com.google.android.gms.internal.measurement.o_2
import com.google.android.gms.internal.measurement.t_2

/**
 * The operation registry of the interpreter that ComponentHolder builds (kind 19): [slotA] maps
 * each operation's name to its group, [slotB] is the group used for names not registered.
 */
class ValueHolder(val kind: Int, @Suppress("UNUSED_PARAMETER") flag: Boolean) {
    @JvmField var slotA: Any? = null
    @JvmField var slotB: Any? = null

    fun register(group: t_2) {
        for (operation in group.a) {
            @Suppress("UNCHECKED_CAST")
            (slotA as HashMap<Any?, Any?>)[operation.toString()] = group
        }
    }

    /** Evaluates [value] in [scope] with the group registered for it. */
    fun evaluate(scope: InterpreterScope, value: o_2): o_2 = (((slotA as HashMap<*, *>)[value.toString()] ?: slotB) as t_2).evaluate(scope, value)
}
