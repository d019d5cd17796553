package unnamed;

import java.util.Iterator;

/**
 * A sequence over an iterator that already exists, e.g. JSONObject.keys(). Kind 1 is the only
 * kind built; the iterator can be walked once, so callers wrap this in OnceSequence.
 */
public final class KeysIterable implements ItemSequence {
    public final Iterator source;

    public KeysIterable(final int kind, final Iterator source) {
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        return this.source;
    }
}
