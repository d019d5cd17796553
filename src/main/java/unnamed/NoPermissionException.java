package unnamed;

// establish() gave no tunnel: the app lacks VPN consent or another VPN holds it.
public final class NoPermissionException extends Exception {
    public NoPermissionException(final String message) {
        super(message);
    }
}
