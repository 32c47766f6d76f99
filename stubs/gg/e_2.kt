package gg

/** Stands in for a Material-internal drawable whose progress an animator sets (R8-merged name): a(value) keeps it. */
class e_2 {
    var progress = 0.0f

    fun a(value: Float) {
        progress = value
    }
}
