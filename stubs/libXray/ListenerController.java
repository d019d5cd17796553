// Stand-in for the Xray core's listener callback (gomobile library, not served by any registry).
package libXray;

public interface ListenerController {
    boolean protectFd(int fd);
}
