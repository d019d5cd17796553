// Stand-in for the regex match cursor a continuation keeps (library internals, not served by any registry).
package unnamed;

public interface MatchCursor {
}
