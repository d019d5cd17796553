/*
 * Combines CachedEntry and Expiring and adds getters for a timestamp, a freshness flag, config
 * data and headers.
 */
package unnamed;

import java.util.Map;

public interface ConfigHolder extends CachedEntry, Expiring {
  public abstract long getTimestamp();

  public abstract boolean isFresh();

  public abstract ConfigData getConfig();

  public abstract Map getHeaders();
}
