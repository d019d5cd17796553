/*
 * Gathers recent diagnostic lines from three log files in the app's files directory into one list
 * of LogEntry values and exports them. collectLogEntries reads each file's tail through
 * readLogTail. It parses two app-side logs with a yearless short format, and a core error log with
 * a full-date format whose messages are rewritten into Russian phrases. It then sorts the merged
 * list with LogComparator and passes it through Lists.lastN. exportLogFile writes that list under
 * a device and version header into a new file in the cache share directory, and getLogMaps turns
 * it into one map per entry.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class LogExporter {
    /**
     * Groups 1 to 5 are month, day, hour, minute and second, group 6 is the single level letter I,
     * W or E, and group 7 is the rest of the line, as in "03-14 09:05:07 W socket closed".
     */
    public static final LogPattern shortLogPattern = new LogPattern("^(\\d\\d)-(\\d\\d) (\\d\\d):(\\d\\d):(\\d\\d) ([IWE]) (.*)$");
    /**
     * Groups 1 to 6 are year through second; a fractional-seconds part is matched but not
     * captured, so group 7 is the bracketed level word and group 8 the message.
     */
    public static final LogPattern longLogPattern = new LogPattern("^(\\d{4})/(\\d\\d)/(\\d\\d) (\\d\\d):(\\d\\d):(\\d\\d)(?:\\.\\d+)? \\[(\\w+)] (.*)$");
    
    /**
     * Throws NameNotFoundException if the app's own package info cannot be read, and IOException
     * from reading the logs or writing the file.
     */
    public static File exportLogFile(final Context context) throws PackageManager.NameNotFoundException, IOException {
        PackageInfo packageInfo;
        long versionCode;
        File shareDir;
        packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        String versionName = packageInfo.versionName;
        if (versionName == null) {
            versionName = "";
        }
        // getLongVersionCode exists from API 28; older releases only have the int versionCode
        // field.
        if (Build.VERSION.SDK_INT >= 28) {
            versionCode = packageInfo.getLongVersionCode();
        } else {
            versionCode = packageInfo.versionCode;
        }
        shareDir = new File(context.getCacheDir(), "share");
        // Every file already in the share directory is deleted, so only the new export is left
        // there; failed deletions are ignored, and listFiles returns null when the directory could
        // not be made.
        shareDir.mkdirs();
        File[] listFiles = shareDir.listFiles();
        if (listFiles != null) {
            for (final File f : listFiles) {
                f.delete();
            }
        }
        // The name stamp is local time to the minute, so two exports in one minute get the same
        // name, which is harmless because the earlier one has just been deleted.
        final String stamp = new SimpleDateFormat("yyyyMMdd-HHmm", Locale.US).format(new Date());
        final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        final File outputFile = new File(shareDir, "concord-log-" + stamp + ".txt");
        final StringBuilder sb = new StringBuilder();
        sb.append("Concord VPN " + versionName + " (" + versionCode + "), " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + "\n\n");
        for (final LogEntry entry : collectLogEntries(context)) {
            // Timestamps are formatted in the device's default time zone, so core lines parsed as
            // UTC appear in local time here.
            final String dateStr = dateFormat.format(new Date(entry.timestamp));
            String level = entry.level;
            String source = entry.source;
            // Only the message goes through Escaper.escape; level and source are written as they
            // are.
            sb.append(dateStr + " " + level + " [" + source + "] " + Escaper.escape(entry.message) + "\n");
        }
        Files.write(outputFile, sb.toString());
        return outputFile;
    }
    
    public static List< LogEntry > collectLogEntries(final Context context) throws IOException {
        int year;
        String level;
        final ArrayList entries = new ArrayList<>();
        // One reference instant is taken for the whole pass, so every yearless line is compared
        // against the same now.
        final Calendar now = Calendar.getInstance();
        // The app log is read before the vpn log, and each entry is tagged with its file's tag,
        // which later lets continuation lines find their own source.
        for (final KeyValue kv : (List<KeyValue>) Arrays.asList(new KeyValue[]{new KeyValue("app.log", "app"), new KeyValue("vpn.log", "vpn")})) {
            final String fileName = (String) kv.key;
            final String tag = (String) kv.value;
            final String content = readLogTail(context, fileName);
            final Iterator reader = Strings.lines(content).iterator();
            while (reader.hasNext()) {
                final String line = (String) reader.next();
                final RegexMatch m = LogPattern.match(shortLogPattern, line);
                if (m != null) {
                    final StringList groups = (StringList) m.groups();
                    final Calendar time = Calendar.getInstance();
                    // Worked case: a line stamped 12-31 read in early January is first set to
                    // December of the current year; that is after now, so it is moved back one
                    // year.
                    year = now.get(Calendar.YEAR);
                    time.set(year, Integer.parseInt((String) groups.get(1)) - 1, Integer.parseInt((String) groups.get(2)), Integer.parseInt((String) groups.get(3)), Integer.parseInt((String) groups.get(4)), Integer.parseInt((String) groups.get(5)));
                    // Whole seconds: the current milliseconds left by getInstance put a line of this
                    // very second after now, and so a year back.
                    time.set(Calendar.MILLISECOND, 0);
                    // Lines carry no year; a date after now belongs to the previous year
                    if (time.after(now)) {
                        time.add(Calendar.YEAR, -1);
                    }
                    entries.add(new LogEntry(time.getTimeInMillis(), (String) groups.get(6), tag, (String) groups.get(7)));
                } else {
                    // Non-matching blank lines are dropped; any other non-matching line counts as
                    // a continuation.
                    if (!Strings.isBlank(line)) {
                        // Continuation line: append to the latest entry of the same source
                        final ListIterator iter = entries.listIterator(entries.size());
                        LogEntry last = null;
                        while (iter.hasPrevious()) {
                            LogEntry candidate = (LogEntry) iter.previous();
                            if (Strings.equals(candidate.source, tag)) {
                                last = candidate;
                                break;
                            }
                        }
                        // A continuation line with no earlier entry of the same tag, such as the
                        // head of a vpn tail when only app entries exist, is discarded.
                        if (last != null) {
                            last.message = last.message + "\n" + line;
                        }
                    }
                }
            }
        }
        // One UTC calendar is reused for every core line; each set overwrites the date and time
        // fields, and no year inference is needed because the format carries the year.
        Calendar utcTime = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        final String content = readLogTail(context, "xray-error.log");
        final Iterator reader = Strings.lines(content).iterator();
        while (reader.hasNext()) {
            final String line = (String) reader.next();
            final RegexMatch m = LogPattern.match(longLogPattern, line);
            if (m != null) {
                final StringList groups = (StringList) m.groups();
                utcTime.set(Integer.parseInt((String) groups.get(1)), Integer.parseInt((String) groups.get(2)) - 1, Integer.parseInt((String) groups.get(3)), Integer.parseInt((String) groups.get(4)), Integer.parseInt((String) groups.get(5)), Integer.parseInt((String) groups.get(6)));
                String lvl = (String) groups.get(7);
                // "Error" maps to E, "Warning" to W, and any other word, for example "Info" or
                // "Debug", to I.
                if (Strings.equals(lvl, "Error")) {
                    level = "E";
                } else {
                    if (Strings.equals(lvl, "Warning")) {
                        level = "W";
                    } else {
                        level = "I";
                    }
                }
                String msg = (String) groups.get(8);
                // The rewrites are tried in a fixed order and the first match wins: core start,
                // failed server ping, DNS timeout, other DNS text, proxy outbound, transport text;
                // otherwise the message is kept unchanged.
                Pattern p = Pattern.compile("^core: Xray ([\\d.]+) started");
                Matcher xmatcher = p.matcher(msg);
                RegexMatch xm;
                if (!xmatcher.find(0)) {
                    xm = null;
                } else {
                    xm = new RegexMatch(xmatcher);
                }
                String translated;
                if (xm != null) {
                    translated = "Ядро Xray " + ((StringList) xm.groups()).get(1) + " запущено";
                } else {
                    // The greedy ".*" settles on the last " with ", and the lazy group stops at
                    // the next colon, so "error ping x with srv-a: timeout" captures "srv-a".
                    Pattern dp = Pattern.compile("^app/observatory/burst: error ping .* with (\\S+?):");
                    Matcher dmatcher = dp.matcher(msg);
                    RegexMatch dm;
                    if (!dmatcher.find(0)) {
                        dm = null;
                    } else {
                        dm = new RegexMatch(dmatcher);
                    }
                    if (dm != null) {
                        translated = "Проверка сервера " + ((StringList) dm.groups()).get(1) + " не прошла";
                    } else if (Strings.contains(msg, "app/dns: failed to retrieve response", false)) {
                        translated = "DNS-сервер не ответил вовремя";
                    } else if (Strings.contains(msg, "app/dns:", false)) {
                        String dnsDetail = msg;
                        // "app/dns:" is 8 characters, so substring(8) removes exactly that prefix;
                        // when the text only appears later in the message, the whole message is
                        // kept before trimming.
                        if (msg.startsWith("app/dns:")) {
                            dnsDetail = dnsDetail.substring(8);
                        }
                        translated = "DNS: " + Strings.trim(dnsDetail);
                    } else {
                        Pattern ob = Pattern.compile("^proxy/(\\w+)/outbound: (.*)$");
                        Matcher omatcher = ob.matcher(msg);
                        RegexMatch om;
                        if (!omatcher.find(0)) {
                            om = null;
                        } else {
                            om = new RegexMatch(omatcher);
                        }
                        if (om != null) {
                            Object protocol = ((StringList) om.groups()).get(1);
                            Object detail = ((StringList) om.groups()).get(2);
                            // For example "proxy/vless/outbound: failed to dial" becomes
                            // "Соединение (vless): failed to dial".
                            translated = "Соединение (" + protocol + "): " + detail;
                        } else if (Strings.contains(msg, "transport/internet", false)) {
                            // Uses the part after ": " as Strings.afterDelimiter returns it, with
                            // the whole message passed as the fallback value.
                            translated = "Сеть: ".concat(Strings.afterDelimiter(msg, ": ", msg));
                        } else {
                            translated = msg;
                        }
                    }
                }
                String outLevel;
                if (Strings.contains(translated, "Ядро Xray", false)) {
                    outLevel = "I";
                } else {
                    outLevel = level;
                }
                entries.add(new LogEntry(utcTime.getTimeInMillis(), outLevel, "core", translated));
            }
        }
        // The list is sorted only when it has at least two entries; the order is whatever
        // LogComparator(2) defines.
        if (entries.size() > 1) {
            LogComparator cmp = new LogComparator(2);
            if (entries.size() > 1) {
                Collections.sort(entries, cmp);
            }
        }
        // The sorted list goes through Lists.lastN with 600, so the entries taken from its end are
        // the ones kept.
        return Lists.lastN(600, entries);
    }
    
    /**
     * Returns an empty string when the file is missing, so an absent log simply adds no entries.
     */
    public static final String readLogTail(final Context context, final String fileName) throws IOException {
        final File file = new File(context.getFilesDir(), fileName);
        final File f = file.exists() ? file : null;
        if (f == null) {
            return "";
        }
        final RandomAccessFile raf = new RandomAccessFile(f, "r");
        String content;
        try {
            // Only the last 128 KiB of the file is read
            final long tailBytes = 131072L;
            final long len = raf.length();
            final long startBytes = Math.max(0L, len - tailBytes);
            raf.seek(startBytes);
            // The tail is at most 131072 bytes, so the int cast cannot overflow.
            final byte[] bytes = new byte[(int) (raf.length() - startBytes)];
            raf.readFully(bytes);
            // A multi-byte character cut at the start of a mid-file read decodes to replacement
            // characters, but it lies in the first line, which is then dropped.
            String content2 = new String(bytes, StandardCharsets.UTF_8);
            // Only a read that started mid-file, where the first line may be cut, drops its first
            // line.
            if (startBytes > 0L) {
                content = Strings.afterDelimiter(content2, "\n", "");
            } else {
                content = content2;
            }
        } catch (Throwable e) {
            // Rethrows the original failure after Files.closeFinally closes the file with it; the
            // success path closes the file below instead.
            try {
                throw e;
            } finally {
                Files.closeFinally(raf, e);
            }
        }
        raf.close();
        return content;
    }
    
    /**
     * Builds one map per collected entry with keys t, l, s and m; the message is escaped the same
     * way as in the exported file, and the list is pre-sized from Iterables.sizeOrDefault.
     */
    public static ArrayList getLogMaps(final Context context) throws IOException {
        final Iterable entries = collectLogEntries(context);
        ArrayList result = new ArrayList<>(Iterables.sizeOrDefault(entries));
        final Iterator< LogEntry > it = entries.iterator();
        while (it.hasNext()) {
            final LogEntry e = it.next();
            result.add(Maps.of(new KeyValue[]{
                new KeyValue("t", e.timestamp),
                new KeyValue("l", e.level),
                new KeyValue("s", e.source),
                new KeyValue("m", Escaper.escape(e.message))
            }));
        }
        return result;
    }
}
