/*
 * Coroutine continuation for RegexMatch.produce: it keeps produce's saved locals (cursor, index)
 * between suspensions and, on resumption, stores the result and calls produce again with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendContinuation extends ContinuationImpl {
    public final RegexMatch outer;

    public MatchCursor cursor;

    public int index;

    public SuspendContinuation(RegexMatch regexMatch, Continuation continuation) {
        super(continuation);
        this.outer = regexMatch;
    }

    public Object result;

    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label tells produce that this call is a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.outer.produce(null, this);
    }
}
