/*
 * Command wrapping a ClassInfoBinding request to send; holds nothing else.
 */
package app.result

import app.binding.ClassInfoBinding

class SendRequest(val request: ClassInfoBinding) : Command
