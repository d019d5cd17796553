/*
 * Single-method contract for applying an EncoderSetup to an implementing object.
 */
package unnamed;

public interface Configurable {
    void configure(EncoderSetup config);
}
