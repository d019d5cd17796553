// Stand-in for the camera library's use-case error listener (library internals, not served by any registry).
package unnamed;

public final class UseCaseErrorListener {
    public UseCaseRegistry registry;
}
