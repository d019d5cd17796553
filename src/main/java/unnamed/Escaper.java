package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public abstract class Escaper {
    /**
     * Log text leaves the phone (upload, exported file, the UI's journal), so the secrets it may
     * quote are masked, in this order: account UUIDs, and whatever follows the host in a link,
     * where subscription keys live. Each rule is KeyValue(pattern, replacement).
     */
    public static final List rules = Arrays.asList(
            new KeyValue(Pattern.compile("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}"), "***"),
            new KeyValue(Pattern.compile("([a-zA-Z][a-zA-Z0-9+.-]*://[^/?#\\s]+)[/?#]\\S*"), "$1/***"));

    public static String escape(final String text) {
        String escaped = text;
        for (final Object rule : rules) {
            final KeyValue pair = (KeyValue) rule;
            escaped = ((Pattern) pair.key).matcher(escaped).replaceAll((String) pair.value);
        }
        return escaped;
    }
}
