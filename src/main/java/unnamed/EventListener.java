/*
 * Callback contract for a finish signal and for status-coded messages carrying any object.
 */
package unnamed;

public interface EventListener {

    void onFinished();

    void onMessage(int status, Object message);

}
