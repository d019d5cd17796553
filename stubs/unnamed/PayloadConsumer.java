// Stand-in for a payload consumer (library internals, not served by any registry).
package unnamed;

public interface PayloadConsumer {
    void accept(Payload payload);
}
