/*
 * Holds the suspended state of a call to J1_2.y. Each resume saves the incoming value in
 * savedResult and calls y again on the same owner with null, 0 and this continuation.
 */
package app.measure;

import com.google.android.gms.internal.measurement.J1_2;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MeasureContinuation extends ContinuationImpl
{
    public J1_2 savedOwner;
    public List results;
    public int index;
    public Object savedResult;
    public int stateBits;
    public final J1_2 owner;

    public MeasureContinuation(J1_2 owner, Continuation continuation)
    {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.savedResult = result;
        // Only the top bit of stateBits changes here; savedOwner, results and index are not
        // touched by this class.
        this.stateBits |= 0x80000000;
        return this.owner.y(null, 0, this);
    }
}
