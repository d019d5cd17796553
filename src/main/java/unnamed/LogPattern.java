package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LogPattern {
    public final Pattern pattern;

    public LogPattern(final String regex) {
        this.pattern = Pattern.compile(regex);
    }

    // null unless the entire input matches, so a log line with trailing text is not an entry.
    public static RegexMatch match(final LogPattern logPattern, final CharSequence input) {
        final Matcher matcher = logPattern.pattern.matcher(input);
        return matcher.matches() ? new RegexMatch(matcher) : null;
    }
}
