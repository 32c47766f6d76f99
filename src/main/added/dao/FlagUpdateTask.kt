package dao

import app.device.sync.SchoolSync
import java.util.concurrent.Callable

/** Sets a stored school's favourite mark: [mode] 0 marks the school [schoolId], 1 clears the mark. */
class FlagUpdateTask(private val sync: SchoolSync, private val schoolId: Long, private val mode: Int) : Callable<Unit> {
    override fun call() {
        val statement = sync.database.compileStatement("UPDATE schools SET isFlagged = ? WHERE id = ?")
        try {
            statement.bindLong(1, if (mode == 0) 1L else 0L)
            statement.bindLong(2, schoolId)
            statement.executeUpdateDelete()
        } finally {
            statement.close()
        }
    }
}
