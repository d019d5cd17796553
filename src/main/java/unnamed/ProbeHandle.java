/*
 * Aborts a waiting probe as the ActiveProbe that TaggedRunnable cancels when the time budget ends:
 * kind 8 closes a connecting socket, other kinds disconnect a PingConnection.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;

public final class ProbeHandle implements ActiveProbe {
    public final int kind;
    /**
     * Must be a Socket for kind 8, else a PingConnection.
     */
    public final Object target;

    public ProbeHandle(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void cancel() {
        switch (kind) {
            case 8:
                // A socket still connecting: closing it makes connect throw at once.
                try {
                    ((Socket) target).close();
                } catch (IOException ignored) {
                }
                return;
            default:
                ((PingConnection) target).disconnect();
        }
    }
}
