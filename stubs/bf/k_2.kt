// Stand-in for a Dagger-generated factory of seven providers.
package bf

class k_2(vararg val parts: Any?)
