package unnamed;

import java.util.Arrays;
import java.util.List;

public abstract class Strings {
    // Null-safe: two nulls are equal, a null and a value are not.
    public static boolean equals(final Object a, final Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean startsWith(final String s, final String prefix, final boolean ignoreCase) {
        return s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    // Also drops Unicode spaces such as U+00A0, which Character.isWhitespace alone keeps.
    public static CharSequence trim(final CharSequence s) {
        int start = 0;
        int end = s.length();
        while (start < end && isSpace(s.charAt(start))) {
            start++;
        }
        while (end > start && isSpace(s.charAt(end - 1))) {
            end--;
        }
        return s.subSequence(start, end);
    }

    private static boolean isSpace(final char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    public static boolean contains(final CharSequence s, final CharSequence part, final boolean ignoreCase) {
        final String text = s.toString();
        final String needle = part.toString();
        for (int start = 0; start + needle.length() <= text.length(); start++) {
            if (text.regionMatches(ignoreCase, start, needle, 0, needle.length())) {
                return true;
            }
        }
        return false;
    }

    // The text before the first delimiter, or all of it when there is none.
    public static String firstToken(final String s, final char delimiter) {
        final int index = s.indexOf(delimiter);
        return index < 0 ? s : s.substring(0, index);
    }

    // The text after the first delimiter, or missing when there is none.
    public static String afterDelimiter(final String s, final String delimiter, final String missing) {
        final int index = s.indexOf(delimiter);
        return index < 0 ? missing : s.substring(index + delimiter.length());
    }

    public static boolean isEmpty(final String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(final String s) {
        return trim(s).length() == 0;
    }

    // Splits at \r\n, \n or \r. A trailing line break gives a last empty line.
    public static List lines(final String s) {
        return Arrays.asList(s.split("\r\n|\n|\r", -1));
    }

    public static Long toLongOrNull(final String s) {
        try {
            return Long.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Integer toIntOrNull(final String s) {
        try {
            return Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
