// Stand-in for the Xray core's dialer callback (gomobile library, not served by any registry).
package libXray;

public interface DialerController {
    boolean protectFd(int fd);
}
