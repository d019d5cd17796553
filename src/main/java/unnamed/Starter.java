package unnamed;

// Starts the VPN once the user has given consent.
public interface Starter {
    void start();
}
