/*
 * Independent static helpers that normalize text and inspect JSON or HTTP data from the network.
 * They share no state, so each can be called alone and in any order. The bare getClass() calls
 * only serve to throw NullPointerException early when an argument or result is null.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class NetworkTextUtils {
    public static final String sanitizeAscii(String string) {
        // For example, "café\n" becomes "caf??", since é and the newline fall outside space
        // through tilde. Java regex matches whole code points, so one emoji becomes a single ?.
        string.getClass();
        Pattern nonAsciiPattern = Pattern.compile("[^\\x20-\\x7e]");
        nonAsciiPattern.getClass();
        String replaced = nonAsciiPattern.matcher(string).replaceAll("?");
        replaced.getClass();
        return replaced;
    }

    public static final boolean isBlackholeOutbound(JSONObject configJson) {
        JSONArray outbounds = configJson.optJSONArray("outbounds");
        if (outbounds == null) {
            return false;
        }
        int count = outbounds.length();
        for (int i = 0; i < count; i++) {
            JSONObject outbound = outbounds.optJSONObject(i);
            if (outbound != null) {
                JSONObject settings = outbound.optJSONObject("settings");
                if (settings != null) {
                    JSONObject single = null;
                    JSONArray vNext = settings.optJSONArray("vnext");
                    if (vNext != null) {
                        single = vNext.optJSONObject(0);
                    }
                    if (single == null) {
                        JSONArray servers = settings.optJSONArray("servers");
                        if (servers != null) {
                            single = servers.optJSONObject(0);
                        }
                    }
                    if (single != null) {
                        settings = single;
                    }
                    String address = settings.optString("address", "");
                    address.getClass();
                    if (address.length() > 0 && settings.has("port")) {
                        boolean isZeroAddr = address.equals("0.0.0.0");
                        int port = settings.optInt("port");
                        return isZeroAddr && port == 1;
                    }
                }
            }
        }
        return false;
    }

    /**
     * BigInteger(1, …) reads the digest as unsigned, and %064x left-pads it with zeros. A digest
     * starting 0x00 0xab therefore gives hex starting "00ab", so the 16-character prefix always
     * covers exactly the first 8 digest bytes.
     */
    public static final String sha256Prefix(String string) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        bytes.getClass();
        byte[] hashBytes = digest.digest(bytes);
        hashBytes.getClass();
        String hex = String.format("%064x", new BigInteger(1, hashBytes));
        String prefix = hex.substring(0, 16);
        return prefix;
    }

    /**
     * isNull is true both for a missing key and for an explicit JSON null, so either case returns
     * an empty string instead of any text optString would give for the null value.
     */
    public static String optStringSafe(String key, JSONObject json) {
        return json.isNull(key) ? "" : json.optString(key, "");
    }

    public static final String readBodyLimited(HttpURLConnection connection) throws IOException {
        connection.getClass();
        // The declared length is checked before the stream opens. An unknown length reports -1 and
        // passes, leaving the running count below to enforce the 8,388,608-byte (8 × 1024 × 1024)
        // limit.
        if (connection.getContentLengthLong() > 8388608L) {
            Failures.raise("\u043e\u0442\u0432\u0435\u0442 \u0431\u043e\u043b\u044c\u0448\u0435 8 \u041c\u0411");
            return null;
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[65536];
        InputStream stream = connection.getInputStream();
        try {
            while (true) {
                int read = stream.read(chunk);
                if (read < 0) {
                    break;
                }
                // The check runs before writing, so a body of exactly 8,388,608 bytes is accepted
                // and one more byte throws.
                if (buffer.size() + read > 8388608) {
                    throw new IOException("\u043e\u0442\u0432\u0435\u0442 \u0431\u043e\u043b\u044c\u0448\u0435 8 \u041c\u0411");
                }
                buffer.write(chunk, 0, read);
            }
            Unit unit = Unit.INSTANCE;
        } catch (Throwable t) {
            // Any throwable closes the stream through Files.closeFinally with that throwable, then
            // propagates unchanged.
            try {
                throw t;
            } finally {
                Files.closeFinally(stream, t);
            }
        }
        Files.closeFinally(stream, null);
        // Bytes are decoded as UTF-8 whatever charset the response declares.
        String result = buffer.toString("UTF-8");
        result.getClass();
        return result;
    }

    /**
     * Drops regional-indicator code points and trims the rest. For example, a flag followed by "
     * Paris" becomes "Paris", since the flag is two such code points.
     */
    public static final String stripFlagEmoji(String string) {
        StringBuilder filtered = new StringBuilder();
        int index = 0;
        while (index < string.length()) {
            int codePoint = string.codePointAt(index);
            // charCount is 2 for supplementary code points, so the index steps over whole
            // surrogate pairs.
            index += Character.charCount(codePoint);
            // Skip regional indicator symbols, which make up flag emoji
            if (codePoint < 127462 || codePoint >= 127488) {
                filtered.appendCodePoint(codePoint);
            }
        }
        CharSequence trimmed = Strings.trim(filtered.toString());
        return trimmed.toString();
    }
}
