// Stand-in for the data-transport encoders' object encoder (library internals, not served by any registry).
package unnamed;

public interface Encoder {
    void encode(Object value, Object context);
}
