/*
 * Groups unrelated helpers. An instance reads one configuration value chosen by its kind, and its
 * writeValue always declines. The static functions map a value along a piecewise-linear curve,
 * drop a response body, screen header names, and show a permission dialog at most once per tag. An
 * instance keeps no state beyond kind, and the static functions share none.
 */
package app.media

import android.graphics.drawable.Drawable
import androidx.fragment.app.FragmentManager
import app.dispatch.ConfigProvider
import app.ui.listeners.EmptyCallbackSupplier
import com.branelor.core.ui.PermissionDialog
import com.google.android.gms.internal.measurement.B3_2
import com.google.android.gms.internal.measurement.C3_2
import com.google.android.gms.internal.measurement.P2_2
import com.google.android.gms.internal.measurement.P3_2
import com.google.android.gms.internal.measurement.Q3_2
import com.google.android.gms.internal.measurement.R2_2
import com.google.android.gms.internal.measurement.S2_2
import com.google.android.gms.internal.measurement.S3_2
import com.google.android.gms.internal.measurement.V2_2
import com.google.android.gms.internal.measurement.V3_2
import com.google.android.gms.internal.measurement.W3_2
import com.google.android.gms.internal.measurement.X2_2
import com.google.android.gms.internal.measurement.Y2_2
import com.google.android.gms.internal.measurement.Y3_2
import com.google.android.gms.internal.measurement.n3_2
import com.google.android.gms.internal.measurement.p3_2
import com.google.android.gms.internal.measurement.q3_2
import com.google.android.gms.internal.measurement.r3_2
import com.google.android.gms.internal.measurement.s3_2
import com.google.android.gms.internal.measurement.u3_2
import com.google.android.gms.internal.measurement.z3_2
import data.Sink
import encoding.ResponseFilter
import encoding.ResponseWriter
import http.HttpResponse
import java.util.Arrays
import kotlin.math.abs
import kotlin.math.sign
import utils.BooleanUtils

class CompositeHelper(val kind: Int) : ConfigProvider,
    ResponseFilter, Sink {
    /**
     * Each branch first fetches an instance and casts it; that cast only checks the type, and the
     * result is discarded. The branch then reads a static entry's a() and casts it, so a value of
     * another type throws ClassCastException. Kinds 4 to 15 each pick one entry, and any other
     * kind falls to the last branch. Results are Boolean, Long, nullable String, or Int cut down
     * from Long by toInt, which keeps the low 32 bits.
     */
    override fun readConfig(): Any? = when (kind) {
        4 -> {
            n3_2.I.get() as q3_2 as p3_2
            p3_2.c.a() as Boolean
        }
        5 -> {
            P2_2.I.get() as S2_2 as R2_2
            R2_2.I.a() as Long
        }
        6 -> {
            P2_2.I.get() as S2_2 as R2_2
            R2_2.s.a() as Long
        }
        7 -> {
            P2_2.I.get() as S2_2 as R2_2
            (R2_2.k.a() as Long).toInt()
        }
        8 -> {
            Q3_2.I.get() as P3_2 as S3_2
            (S3_2.d.a() as Long).toInt()
        }
        9 -> {
            P2_2.I.get() as S2_2 as R2_2
            R2_2.G.a() as Long
        }
        10 -> {
            P2_2.I.get() as S2_2 as R2_2
            R2_2.D.a() as String?
        }
        11 -> {
            s3_2.I.get() as r3_2 as u3_2
            u3_2.b.a() as Boolean
        }
        12 -> {
            V2_2.I.get() as Y2_2 as X2_2
            (X2_2.a.a() as Long).toInt()
        }
        13 -> {
            P2_2.I.get() as S2_2 as R2_2
            R2_2.z.a() as String?
        }
        14 -> {
            P2_2.I.get() as S2_2 as R2_2
            (R2_2.R.a() as Long).toInt()
        }
        15 -> {
            W3_2.I.get() as V3_2 as Y3_2
            Y3_2.h.a() as Boolean
        }
        else -> {
            z3_2.I.get() as C3_2 as B3_2
            B3_2.a.a() as Boolean
        }
    }

    /**
     * Writes nothing and reports false for any writer or value.
     */
    override fun writeValue(writer: ResponseWriter, value: Any?): Boolean = false

    companion object {
        /**
         * Treats inputs[i] and outputs[i] as points of a curve, works on the magnitude, then
         * restores the sign. binarySearch needs inputs sorted ascending, and outputs must be at
         * least as long as inputs.
         */
        @JvmStatic
        fun interpolate(value: Float, inputs: FloatArray, outputs: FloatArray): Float {
            val absValue = abs(value)
            val signum = sign(value)
            var index = Arrays.binarySearch(inputs, absValue)
            var result = 0.0f
            when {
                // An exact hit returns that output with the sign: value -2 with outputs [10, 20,
                // 40] gives -20.
                index >= 0 -> result = outputs[index] * signum
                else -> {
                    var upperInput: Float;
                    var upperOutput: Float;
                    var lowerInput: Float;
                    var lowerOutput: Float
                    // On a miss, binarySearch returns -(insertionPoint) - 1, so adding 1 and
                    // negating recovers the insertion point. For example, inputs [1, 2, 4] and
                    // value -3 give -3, then insertion point 2 and lowerIndex 1.
                    index += 1
                    val insertionPoint = -index
                    val lowerIndex = insertionPoint - 1
                    if (lowerIndex < inputs.size - 1) {
                        // Below the first input, the segment starts at the origin: value 0.5 lands
                        // halfway from 0 to 10, giving 5.
                        if (lowerIndex == -1) {
                            upperInput = inputs[0]
                            upperOutput = outputs[0]
                            lowerInput = 0f
                            lowerOutput = 0f
                        } else {
                            lowerInput = inputs[lowerIndex]
                            upperInput = inputs[insertionPoint]
                            lowerOutput = outputs[lowerIndex]
                            upperOutput = outputs[insertionPoint]
                        }

                        // This check avoids dividing by zero; with equal ends the fraction stays 0
                        // and the lower output is used. The clamps keep the fraction within 0..1.
                        if (lowerInput != upperInput) {
                            result = (absValue - lowerInput) / (upperInput - lowerInput)

                            result = Math.min(1.0f, result)
                        }
                        result = Math.max(0.0f, result)
                        // Continuing the trace: (3 - 2) / (4 - 2) = 0.5, so 20 + 20 * 0.5 = 30,
                        // and the sign makes it -30.
                        result = lowerOutput + ((upperOutput - lowerOutput) * result)
                        result *= signum

                    } else {
                        // Past the last point: extrapolate linearly through the origin
                        val lastInput = inputs[inputs.size - 1]
                        val lastOutput = outputs[inputs.size - 1]
                        if (lastInput != 0.0f) {
                            // Multiplying by the signed value carries the sign: value 5 gives 40 /
                            // 4 * 5 = 50. An empty inputs array also lands in this branch, and
                            // indexing -1 throws.
                            result = lastOutput / lastInput * value
                        } else {
                            result = 0.0f
                        }

                    }
                }
            }
            return result
        }


        @JvmStatic
        fun stripResponseBody(response: HttpResponse?): HttpResponse? {
            var response = response
            // A null response, or one with no body, is returned as given; otherwise the builder's
            // result with a null body is returned.
            if (response?.body != null) {
                val builder = response.newBuilder()
                builder.body(null)

                response = builder.build()
            }


            return response
        }


        @JvmStatic
        fun isHopByHopHeader(str: String): Boolean {

            // Gives true only when the name matches none of these eight, ignoring case:
            // "content-type" gives true and "keep-alive" gives false.
            return !str.equals("Connection", ignoreCase = true)
                && !str.equals("Keep-Alive", ignoreCase = true)
                && !str.equals("Proxy-Authenticate", ignoreCase = true)
                && !str.equals("Proxy-Authorization", ignoreCase = true)
                && !str.equals("TE", ignoreCase = true)
                && !str.equals("Trailers", ignoreCase = true)
                && !str.equals("Transfer-Encoding", ignoreCase = true)
                && !str.equals("Upgrade", ignoreCase = true)
        }


        @JvmStatic
        fun showPermissionDialog(
            fragmentManager: FragmentManager,
            title: String,
            subtitle: String,
            drawable: Drawable?,
            acceptText: String?,
            denyText: String?,
            onActionPressed: () -> Unit,
        ) {
            // The simple class name is the tag for both the lookup and show, so later calls find a
            // dialog shown earlier.
            val simpleName: String = CompositeHelper::class.java.simpleName
            val onCancelPressed = EmptyCallbackSupplier(2)
            // The let gives null when no fragment has the tag and false when one is already added;
            // orTrue's result decides whether a new dialog is built.
            if (BooleanUtils.orTrue(fragmentManager.findFragmentByTag(simpleName)?.let { !it.isAdded })) {
                val permissionDialog: PermissionDialog = PermissionDialog()
                permissionDialog.onCancelClick = onCancelPressed
                permissionDialog.onAcceptClick = onActionPressed
                permissionDialog.titleText = title
                permissionDialog.subtitleText = subtitle
                permissionDialog.largeDrawable = drawable
                // Missing button labels become empty strings.
                val denyLabel = if (denyText == null) "" else denyText;
                permissionDialog.denyButtonText = denyLabel;
                val acceptLabel = if (acceptText == null) "" else acceptText
                permissionDialog.acceptButtonText = acceptLabel;
                permissionDialog.isCancelable = false;
                permissionDialog.show(fragmentManager, simpleName);
            }
        }
    }
}
