// Stand-in for the data-transport encoders' timestamp encoder (library internals, not served by any registry).
package unnamed;

public class TimestampWriter {
}
