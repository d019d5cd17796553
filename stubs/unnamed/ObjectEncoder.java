// Stand-in for the data-transport encoders' object encoder (library internals, not served by any registry).
package unnamed;

public interface ObjectEncoder extends Encoder {
}
