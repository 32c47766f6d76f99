package connection

import java.net.Socket
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import okhttp3.internal.concurrent.TaskRunner

/** Stands in for OkHttp's connection pool (okhttp3.internal.connection.RealConnectionPool, whose state is private). */
class ListUtilsDelegate(taskRunner: TaskRunner, val maxIdleConnections: Int, keepAliveDuration: Long, timeUnit: TimeUnit) {
    val keepAliveDurationNs: Long = timeUnit.toNanos(keepAliveDuration)
    val cleanupQueue = taskRunner.newQueue()
    val connections = ConcurrentLinkedQueue<PooledConnection>()
}

/** Stands in for OkHttp's RealConnection: its open [calls], whether it takes new exchanges, its [socket]. */
class PooledConnection(var socket: Socket?) {
    val calls = mutableListOf<Any>()
    var noNewExchanges = false
}
