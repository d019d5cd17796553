// Stand-in for the saved state of a suspended call (library internals, not served by any registry).
package unnamed;

public interface ContinuationState2 {
}
