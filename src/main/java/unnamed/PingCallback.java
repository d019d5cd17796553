/*
 * Marker interface that gives ping callbacks their own type over CallbackBase.
 */
package unnamed;

public interface PingCallback extends CallbackBase {
}
