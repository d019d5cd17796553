// Stand-in for EmptyMessage's generated builder (library internals, not served by any registry).
package unnamed;

public class EmptyMessageBuilder {
    public EmptyMessageBuilder(final EmptyMessage defaultInstance) {
    }
}
