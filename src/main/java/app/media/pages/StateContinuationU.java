/*
 * Continuation that lets NewsViewModel.load continue after a suspension. It keeps the resume value
 * and a label next to the owning view model, and re-enters load with this object as its
 * continuation.
 */
package app.media.pages;

import app.classwork.ui.NewsViewModel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateContinuationU extends ContinuationImpl {
    public Object result;
    /**
     * OR-ing Integer.MIN_VALUE sets only the sign bit, so for example a label of 2 becomes
     * Integer.MIN_VALUE + 2.
     */
    public int label;
    public final NewsViewModel owner;
    public StateContinuationU(NewsViewModel activity, Continuation callBack){
        super(callBack);
        this.owner = activity;
    }

    // Stores the result, flags the resumption and re-enters the suspend function
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(null, this);
    }

}
