package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

/**
 * UTF-8 text files and stream copies. Several callers have no try for a checked IOException, so
 * the File methods throw it undeclared.
 */
public abstract class Files {
    public static String read(final File file) {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return read(reader);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Reads to the end; the reader is left open for its owner to close.
    public static String read(final Reader reader) throws IOException {
        final StringWriter text = new StringWriter();
        final char[] buffer = new char[8192];
        int count;
        while ((count = reader.read(buffer)) >= 0) {
            text.write(buffer, 0, count);
        }
        return text.toString();
    }

    public static void write(final File file, final String text) {
        write(file, text, false);
    }

    public static void append(final File file, final String text) {
        write(file, text, true);
    }

    private static void write(final File file, final String text, final boolean append) {
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public static long copy(final InputStream input, final OutputStream output) throws IOException {
        final byte[] buffer = new byte[8192];
        long total = 0L;
        int count;
        while ((count = input.read(buffer)) >= 0) {
            output.write(buffer, 0, count);
            total += count;
        }
        return total;
    }

    // Closes after a block. With a cause, a close error is added to it as suppressed so the
    // cause stays the one thrown; without one, the close error is thrown.
    public static void closeFinally(final AutoCloseable closeable, final Throwable cause) {
        try {
            closeable.close();
        } catch (Throwable t) {
            if (cause == null) {
                throw sneakyThrow(t);
            }
            cause.addSuppressed(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
