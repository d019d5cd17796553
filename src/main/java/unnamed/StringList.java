package unnamed;

import java.util.AbstractList;
import java.util.regex.MatchResult;

/**
 * The groups of a match: 0 is the whole match, a group that did not take part reads as "".
 */
public final class StringList extends AbstractList<String> {
    public final MatchResult result;

    public StringList(final MatchResult result) {
        this.result = result;
    }

    @Override
    public final String get(final int index) {
        final String group = this.result.group(index);
        return group != null ? group : "";
    }

    @Override
    public final int size() {
        return this.result.groupCount() + 1;
    }
}
