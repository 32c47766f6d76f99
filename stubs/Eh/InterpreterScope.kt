// Stands in for play-services-measurement's internal interpreter scope (R8-merged name): variables
// by name, falling back to the [parent] scope.
package Eh

import com.google.android.gms.internal.measurement.o_2

class InterpreterScope(val parent: InterpreterScope?, val registry: Any?) {
    private val variables = HashMap<String, o_2>()

    fun createChild(): InterpreterScope = InterpreterScope(this, registry)

    fun setVariable(name: String, value: o_2) {
        variables[name] = value
    }
}
