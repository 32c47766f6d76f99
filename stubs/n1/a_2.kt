package n1

/** Stands in for an R8-merged library class that a posted task hands a position to (g: select that position). */
class a_2 {
    var position = 0

    fun g(position: Int) {
        this.position = position
    }
}
