// Stand-in for a channel reply callback (library internals, not served by any registry).
package unnamed;

public interface Reply {
    void reply(Object message);
}
