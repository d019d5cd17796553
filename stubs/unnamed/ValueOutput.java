// Stand-in for the data-transport encoders' value output (library internals, not served by any registry).
package unnamed;

public interface ValueOutput {
    void add(String value);

    void add(boolean value);
}
