/*
 * Pairs a lock object with a queue bounded at 512 items of any type.
 */
package analytics

import java.util.concurrent.ArrayBlockingQueue

class EventQueue {
    val lock = Object()
    val queue = ArrayBlockingQueue<Any>(512)
}
