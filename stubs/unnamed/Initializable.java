// Stand-in for a marker for classes initialised on load (library internals, not served by any registry).
package unnamed;

public interface Initializable {
}
