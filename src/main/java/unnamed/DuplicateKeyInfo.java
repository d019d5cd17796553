package unnamed;

/** A key that was given twice, together with both of its values. */
public final class DuplicateKeyInfo {
  public final Object key;
  public final Object firstValue;
  public final Object secondValue;

  public DuplicateKeyInfo(Object key, Object firstValue, Object secondValue) {
    this.key = key;
    this.firstValue = firstValue;
    this.secondValue = secondValue;
  }

  /** Builds an [IllegalArgumentException] describing the duplicate key/values. */
  public final IllegalArgumentException duplicateKeyError() {
    // Example: key "a" with values 1 and 2 gives "Multiple entries with same key: a=1 and a=2".
    return new IllegalArgumentException("Multiple entries with same key: " + key + "=" + firstValue + " and " + key + "=" + secondValue);
  }
}
