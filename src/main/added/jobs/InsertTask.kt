package jobs

import app.data.entity.SchoolEntity
import app.device.sync.SchoolSync
import java.util.concurrent.Callable

/** Stores rows through the owner's insert helper, by [kind]: 17 the schools of a [SchoolSync] (a row with a stored id replaces it). */
class InsertTask(private val kind: Int, private val owner: Any, private val rows: List<SchoolEntity>) : Callable<Unit> {
    override fun call() {
        (owner as SchoolSync).insertHelper.insert(rows)
    }
}
