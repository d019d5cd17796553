/*
 * Searches byte by byte: each start offset is tried in turn, and the first byte that differs moves
 * on to the next offset.
 */
package unnamed;

import java.util.function.Predicate;

/**
 * True for a byte[] needle that occurs within buffer[0, end).
 */
public final class ByteWindowMatcher implements Predicate<Object> {
    public final byte[] buffer;
    public final int end;

    public ByteWindowMatcher(final byte[] buffer, final int end) {
        this.buffer = buffer;
        this.end = end;
    }

    @Override
    public final boolean test(final Object needle) {
        final byte[] bytes = (byte[]) needle;
        // Offsets run from 0 while the needle still fits before end, so no byte at or past end is
        // read; for example, end 5 and needle length 3 try starts 0, 1 and 2.
        search:
        for (int start = 0; start + bytes.length <= this.end; start++) {
            for (int i = 0; i < bytes.length; i++) {
                if (this.buffer[start + i] != bytes[i]) {
                    continue search;
                }
            }
            return true;
        }
        return false;
    }
}
