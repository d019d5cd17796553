// Stand-in for the camera session's task (library internals, not served by any registry).
package unnamed;

public interface Task {
    void run(Request request, Response response);
}
