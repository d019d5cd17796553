/*
 * Adds nothing beyond passing its TransportContext to BaseTransport's constructor.
 */
package unnamed;

public final class TransportWrapper extends BaseTransport implements TransportApi {
    public TransportWrapper(TransportContext context) {
        super(context);
    }
}
