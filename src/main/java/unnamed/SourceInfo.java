/*
 * Exposes one source's media timeline and an untyped manifest object.
 */
package unnamed;

public interface SourceInfo {
  MediaTimeline getTimeline();

  Object getManifest();
}
