// Stand-in for Play services' task executor (library internals, not served by any registry).
package unnamed;

import java.util.concurrent.Executor;

public interface Executor2 extends Executor {
}
