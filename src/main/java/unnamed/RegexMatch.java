package unnamed;

import java.util.regex.MatchResult;
import java.util.regex.Matcher;

import kotlin.coroutines.Continuation;

public final class RegexMatch {
    // A snapshot, so reusing the matcher later does not change the groups.
    public final MatchResult result;

    public RegexMatch(final Matcher matcher) {
        this.result = matcher.toMatchResult();
    }

    public final StringList groups() {
        return new StringList(this.result);
    }

    // Re-entered by the kotlin fragment SuspendContinuation, which no code path builds; it
    // produces nothing.
    public final Object produce(final Object scope, final Continuation continuation) {
        return null;
    }
}
