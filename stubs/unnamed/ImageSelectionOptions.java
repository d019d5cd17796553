// Stand-in for the image_picker plugin's image selection options (library internals, not served by any registry).
package unnamed;

public interface ImageSelectionOptions {
}
