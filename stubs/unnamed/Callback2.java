// Stand-in for small library callbacks picked by kind: the media player's value holder (14), the surface producer's callback (7), a lifecycle observer (17) (library internals, not served by any registry).
package unnamed;

public final class Callback2 {
    public final int kind;
    public final Object target;
    public Object value;

    public Callback2(final int kind) {
        this(kind, null);
    }

    public Callback2(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }
}
