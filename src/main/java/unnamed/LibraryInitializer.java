/*
 * Loading this class runs Setup.run through its static initializer.
 */
package unnamed;

public final class LibraryInitializer implements Initializable {
    static {
        Setup.run();
    }
}
