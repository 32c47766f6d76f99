// Stands in for the completion callback of androidx.datastore's internal SimpleActor (R8-merged name).
package A

typealias ActionLambda = (Throwable?) -> Unit
