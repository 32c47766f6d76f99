/*
 * Command wrapping a ClassInfoBinding request to fetch; holds nothing else.
 */
package app.result

import app.binding.ClassInfoBinding

class FetchRequest(val request: ClassInfoBinding) : Command
