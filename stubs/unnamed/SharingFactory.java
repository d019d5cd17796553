// Stand-in for the coroutines' sharing policy factory (library internals, not served by any registry).
package unnamed;

public interface SharingFactory {
    Sharing createSharing();

    Observable getObservable();
}
