package lambdas

import com.google.android.datatransport.Transformer
import com.google.gson.Gson
import sessionevents.SessionRecord

/** Kind 9: a session event of the session logger [captured] as the JSON bytes sent for it. */
class TransformerLambda(val kind: Int, val captured: Any?) : Transformer<SessionRecord, ByteArray> {
    override fun apply(input: SessionRecord): ByteArray = Gson().toJson(input).toByteArray()
}
