/*
 * Resolves a possibly relative URI reference against a base URI using plain string operations.
 * parseUriOffsets finds where the scheme ends and where the path, query and fragment begin.
 * resolveUri compares those offsets for both strings to choose how much of the base to keep, then
 * appends the reference. Where a path is involved, removeDotSegments collapses "." and ".."
 * segments within the path range of the combined text.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

public abstract class UriUtils {

    public static int[] parseUriOffsets(String uri) {
        int[] offsets = new int[4];

        // An empty or null string gives {-1, 0, 0, 0}.
        if (TextUtils.isEmpty(uri)) {
            offsets[0] = -1;
            return offsets;
        }

        int uriLength = uri.length();
        int indexOfFragment = uri.indexOf('#');
        int indexOfBasePart = indexOfFragment != -1 ? indexOfFragment : uriLength;
        int indexOfQuery = uri.indexOf('?');

        // A '?' after the '#' belongs to the fragment, so the query start falls back to the
        // fragment start.
        if (indexOfQuery == -1 || indexOfQuery > indexOfBasePart) {
            indexOfQuery = indexOfBasePart;
        }

        int indexOfPath = uri.indexOf('/');

        if (indexOfPath == -1 || indexOfPath > indexOfQuery) {
            indexOfPath = indexOfQuery;
        }

        int indexOfColon = uri.indexOf(':');

        // A colon after the first slash or the query start is not a scheme separator; "a/b:c" has
        // no scheme.
        if (indexOfColon > indexOfPath) {
            indexOfColon = -1;
        }

        // With no scheme the colon index is -1, so this checks for a leading "//" network-path
        // reference.
        boolean isAuthority = indexOfColon + 2 < indexOfQuery
                && uri.charAt(indexOfColon + 1) == '/' && uri.charAt(indexOfColon + 2) == '/';

        int indexOfHierarchicalPart;

        if (isAuthority) {
            indexOfHierarchicalPart = uri.indexOf('/', indexOfColon + 3);

            if (indexOfHierarchicalPart == -1 || indexOfHierarchicalPart > indexOfQuery) {
                indexOfHierarchicalPart = indexOfQuery;
            }

        } else {
            // Without an authority the path starts just after the scheme colon, or at 0 when there
            // is none.
            indexOfHierarchicalPart = indexOfColon + 1;
        }

        offsets[0] = indexOfColon;
        offsets[1] = indexOfHierarchicalPart;
        offsets[2] = indexOfQuery;
        offsets[3] = indexOfBasePart;

        return offsets;
    }

    /**
     * Edits the builder in place between startIndex and endIndex, one slash-terminated segment at
     * a time, and keeps a leading slash. Example: "/a/b/../c" becomes "/a/c".
     */
    public static String removeDotSegments(StringBuilder path, int startIndex, int endIndex) {
        if (startIndex >= endIndex) {
            return path.toString();
        }

        if (path.charAt(startIndex) == '/') {
            startIndex++;
        }

        int nextSlashIndex;
        int segmentStart = startIndex;
        int i = startIndex;

        while (i <= endIndex) {
            if (i == endIndex) {
                nextSlashIndex = i;
            } else if (path.charAt(i) == '/') {
                nextSlashIndex = i + 1;
            } else {
                ++i;
                continue;
            }

            // Handle case for ".": remove the segment
            if (i == segmentStart + 1 && path.charAt(segmentStart) == '.') {
                path.delete(segmentStart, nextSlashIndex);
                // endIndex shrinks by the deleted length so the loop bound follows the edited
                // text.
                endIndex -= (nextSlashIndex - segmentStart);
                i = segmentStart;

                // Handle case for "..": remove previous segment
            } else if (i == segmentStart + 2 && path.charAt(segmentStart) == '.'
                    && path.charAt(segmentStart + 1) == '.') {
                // Finds the start of the previous segment and clamps it to startIndex, so ".."
                // cannot climb above the range; "/../a" becomes "/a".
                int secondPrevSlashIndex = path.lastIndexOf("/", segmentStart - 2) + 1;
                int removeFrom = secondPrevSlashIndex > startIndex ? secondPrevSlashIndex : startIndex;

                path.delete(removeFrom, nextSlashIndex);
                endIndex -= (nextSlashIndex - removeFrom);
                i = secondPrevSlashIndex;

            } else {
                ++i;
            }

            segmentStart = i;
        }

        return path.toString();
    }

    public static String resolveUri(String uri, String reference) {
        StringBuilder destBuffer = new StringBuilder();

        // Null inputs are treated as empty strings.
        if (uri == null) {
            uri = "";
        }

        if (reference == null) {
            reference = "";
        }

        int[] offsets = parseUriOffsets(reference);

        // A reference with its own scheme is used whole, and only its path is normalised.
        if (offsets[0] != -1) {
            destBuffer.append(reference);

            return removeDotSegments(destBuffer, offsets[1], offsets[2]);
        }

        int[] baseOffsets = parseUriOffsets(uri);

        // A fragment-only reference such as "#x" keeps the base up to its fragment; an empty
        // reference gives the base without its fragment.
        if (offsets[3] == 0) {
            return destBuffer.append(uri, 0, baseOffsets[3]).append(reference).toString();
        }

        // A query-only reference replaces the base's query and fragment.
        if (offsets[2] == 0) {
            return destBuffer.append(uri, 0, baseOffsets[2]).append(reference).toString();
        }

        if (offsets[1] != 0) {
            int basePrefixLength = baseOffsets[0] + 1;
            destBuffer.append(uri, 0, basePrefixLength).append(reference);

            return removeDotSegments(destBuffer, basePrefixLength + offsets[1],
                    basePrefixLength + offsets[2]);
        }

        // An absolute path replaces the base path but keeps the scheme and authority.
        if (reference.charAt(offsets[1]) == '/') {
            destBuffer.append(uri, 0, baseOffsets[1]).append(reference);

            return removeDotSegments(destBuffer, baseOffsets[1], baseOffsets[1] + offsets[2]);
        }

        if (baseOffsets[0] + 2 < baseOffsets[1] && baseOffsets[1] == baseOffsets[2]) {
            destBuffer.append(uri, 0, baseOffsets[1]).append('/').append(reference);

            return removeDotSegments(destBuffer, baseOffsets[1], baseOffsets[1] + offsets[2] + 1);
        }

        int lastSlashIndex = uri.lastIndexOf('/', baseOffsets[2] - 1);
        int absoluteOffset = lastSlashIndex == -1 ? baseOffsets[1] : lastSlashIndex + 1;

        destBuffer.append(uri, 0, absoluteOffset).append(reference);

        return removeDotSegments(destBuffer, baseOffsets[1], absoluteOffset + offsets[2]);
    }

    public static Uri resolveUriToUri(String uri, String reference) {
        return Uri.parse(resolveUri(uri, reference));
    }

}
