// Stand-in for the data-transport encoders' JSON encoder builder (library internals, not served by any registry).
package unnamed;

public abstract class DataEncoderBuilder {
    public static final TimestampWriter TIMESTAMP_ENCODER = new TimestampWriter();
}
