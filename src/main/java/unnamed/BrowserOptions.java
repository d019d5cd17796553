/*
 * Immutable value holding one flag, showTitle, with value-based equality, hashing and a readable
 * string form.
 */
package unnamed;

public final class BrowserOptions {

    public final boolean showTitle;

    public BrowserOptions(boolean showTitle) {
        this.showTitle = showTitle;
    }

    @Override
    public final boolean equals(Object other) {
        // An exact class match rather than instanceof, so only BrowserOptions instances can
        // compare equal.
        if (other == null || !BrowserOptions.class.equals(other.getClass())) {
            return false;
        }
        BrowserOptions that = (BrowserOptions) other;
        return this == that || ValueUtils.equal(showTitle, that.showTitle);
    }

    @Override
    public final int hashCode() {
        // The class hash times 31 is added to the flag's hash.
        int result = BrowserOptions.class.hashCode() * 31;
        return ValueUtils.hash(showTitle) + result;
    }

    @Override
    public final String toString() {
        return "BrowserOptions(showTitle=" + showTitle + ')';
    }
}
