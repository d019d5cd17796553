package unnamed;

public interface TimedConnector {
  long getTimeoutMillis();

  ConnectionHandle connect(ConnectAddress address);

  TimeoutValue TIMEOUT = new TimeoutValue((long)6000, 0);

  /**
   * Evaluating this field runs begin() during interface initialisation. Its value is always true.
   */
  boolean initialized = begin();

  /** Runs while the interface fields are initialised. */
  static boolean begin() {
      new TimeoutValue(6000, 1);
      return true;
  }
}
