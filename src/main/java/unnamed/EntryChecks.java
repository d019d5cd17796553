package unnamed;

public abstract class EntryChecks {
    /**
     * A null key is reported before a null value. The message shows the other half of the entry.
     */
    public static void checkEntry(Object obj, Object obj2) {
        if (obj == null) {
            throw new NullPointerException("null key in entry: null=" + obj2);
        } else if (obj2 == null) {
            throw new NullPointerException("null value in entry: " + obj + "=null");
        }
    }

    /**
     * Zero passes. Only negative values throw, and the message is named by str.
     */
    public static void checkNonNegative(int i, String str) {
        if (i < 0) {
            throw new IllegalArgumentException(str + " cannot be negative but was: " + i);
        }
    }
}
