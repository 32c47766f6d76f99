// Stands in for play-services-measurement's internal rule interpreter (R8-merged names): its
// operations (F_2), operation groups (t_2), values (o_2 and kinds), statements (y1_2), the module
// map (v2_2) and the statement helpers (L1_2). No public API offers them; values here are inert.
package com.google.android.gms.internal.measurement

import Eh.InterpreterScope

enum class F_2 { BITWISE_AND, BITWISE_LEFT_SHIFT, BITWISE_NOT, BITWISE_OR, BITWISE_RIGHT_SHIFT, BITWISE_UNSIGNED_RIGHT_SHIFT, BITWISE_XOR, EQUALS, GREATER_THAN, GREATER_THAN_EQUALS, IDENTITY_EQUALS, IDENTITY_NOT_EQUALS, LESS_THAN, LESS_THAN_EQUALS, NOT_EQUALS, APPLY, BLOCK, BREAK, CASE, DEFAULT, CONTINUE, DEFINE_FUNCTION, FN, IF, QUOTE, RETURN, SWITCH, TERNARY, AND, NOT, OR, FOR_IN, FOR_IN_CONST, FOR_IN_LET, FOR_LET, FOR_OF, FOR_OF_CONST, FOR_OF_LET, WHILE, ADD, DIVIDE, MODULUS, MULTIPLY, NEGATE, POST_DECREMENT, POST_INCREMENT, PRE_DECREMENT, PRE_INCREMENT, SUBTRACT, ASSIGN, CONST, CREATE_ARRAY, CREATE_OBJECT, EXPRESSION_LIST, GET, GET_INDEX, GET_PROPERTY, NULL, SET_PROPERTY, TYPEOF, UNDEFINED, VAR }

/** An interpreter value; [o] is "undefined". */
interface o_2 {
    companion object {
        @JvmField val o: o_2 = object : o_2 {}
    }
}

/** A value that the registry evaluates further (a call). */
class r_2 : o_2

/** A value that the registry evaluates further (a property access). */
class p_2 : o_2

/** A number value. */
class h_2(val value: Double) : o_2

/** The "require" function, bound to a module map. */
class o4_2(val modules: v2_2) : o_2

/** The platform module. */
class l0_2 : o_2

/** A statement. */
interface y1_2 : o_2

/** The module map: [a] maps module names to modules. */
class v2_2 {
    @JvmField var a: Any? = null
}

/** A group of operations: [a] lists them; [group] numbers the group. */
class t_2(val group: Int) {
    @JvmField val a: MutableList<F_2> = ArrayList()

    fun evaluate(scope: InterpreterScope, value: o_2): o_2 = value
}

object L1_2 {
    /** A statement's value. */
    @JvmStatic
    fun b(statement: y1_2): o_2 = statement

    /** Checks the scope after a statement. */
    @JvmStatic
    fun g(scope: InterpreterScope) {}
}
