/*
 * Resumption state for NewsViewModel.load, holding the view model it calls back into, an int label
 * and the result it was resumed with. On resumption it passes itself to load with a null first
 * argument.
 */
package app.media.pages;

import app.classwork.ui.NewsViewModel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateContinuationT extends ContinuationImpl{
    public final NewsViewModel owner;
    /**
     * Becomes negative after resumption, because the sign bit is ORed in and the rest of the value
     * is left unchanged.
     */
    public int label;
    public Object result;
    public StateContinuationT(NewsViewModel activity, Continuation callBack){
        super(callBack);
        this.owner = activity;
    }
    // Stores the result, flags the resumption and re-enters the suspend function
    @Override
    public final Object invokeSuspend(Object obj){
        this.result = obj;this.label |= Integer.MIN_VALUE;return owner.load(null, this);
    }
}
