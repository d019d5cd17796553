// Stand-in for the data-transport encoders' encoder config (library internals, not served by any registry).
package unnamed;

public interface EncoderSetup {
}
