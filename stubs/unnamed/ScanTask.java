// Stand-in for Play services' task (library internals, not served by any registry).
package unnamed;

public interface ScanTask {
    boolean isSuccessful();
}
