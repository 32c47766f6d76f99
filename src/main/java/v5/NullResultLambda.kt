/*
 * Singleton function that ignores its argument and always returns null.
 */
package v5

object NullResultLambda : (Any?) -> Any? {

    override fun invoke(config: Any?): Any? = null
}
