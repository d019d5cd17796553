/*
 * Flow exposing its current value, state and a suspending wait for the next value.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface FlowSource extends Flow {

    Object getValue();

    State getState();

    Object awaitNext(Continuation continuation);

}
