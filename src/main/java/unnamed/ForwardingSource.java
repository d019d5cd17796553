/*
 * Concrete BaseSource that adds no behaviour and passes its parameters unchanged to the base
 * constructor.
 */
package unnamed;

public final class ForwardingSource extends BaseSource {
    public ForwardingSource(SourceParams params) {
        super(params);
    }
}
