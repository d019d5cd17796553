/*
 * Receives a key event along with the handler that has to complete it.
 */
package unnamed;

import android.view.KeyEvent;

public interface KeyEventListener {
    void onKeyEvent(KeyEvent keyEvent, KeyHandler keyHandler);
}
