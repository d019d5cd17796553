/*
 * Gathers new text from three app log files into per-tag accumulators, seals them into timestamped
 * JSON queue files, and uploads those files to the server's /app/logs endpoint. sendLogs advances
 * byte cursors stored in cursors.json and calls sealAndQueue before an accumulator passes 190 KiB.
 * sealAndQueue builds the payload, prunes the queue and marks urgency. sendQueued takes a file
 * lock and decides whether uploadQueued runs now. State is passed between these steps through
 * files in the logq directory: cursors, accumulators, reason.txt, urgent.txt, sent-at.txt and the
 * q-*.json queue.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogUploader {
	public static final LogUploader INSTANCE = new LogUploader();
	/**
	 * Pairs each log file name in getFilesDir with the tag that names its accumulator and payload
	 * field.
	 */
	public static final List LOG_FILES = Arrays.asList(new KeyValue[]{
		new KeyValue("app.log", "app"),
		new KeyValue("vpn.log", "vpn"),
		new KeyValue("xray-error.log", "xray")
	});

	/**
	 * mkdirs runs on every call so that later writes find the directory; its result is ignored.
	 */
	public static File getLogDir(Context context) {
		File dir = new File(context.getFilesDir(), "logq");
		dir.mkdirs();
		return dir;
	}

	public static void sendLogs(Context context) {
		try {
			File dir = getLogDir(context);
			File cursorFile = new File(dir, "cursors.json");
			JSONObject cursors;
			try {
				// A missing or unparsable cursor file restarts every cursor at 0.
				cursors = new JSONObject(Files.read(cursorFile));
			} catch (Exception _ex) {
				cursors = new JSONObject();
			}

			for (Object entry : LOG_FILES) {
				KeyValue pair = (KeyValue)entry;
				String key = (String)pair.key;
				String tag = (String)pair.value;
				File logFile = new File(context.getFilesDir(), key);
				if (logFile.exists()) {
					long fileSize = logFile.length();
					long cursor = cursors.optLong(key, 0);
					// A file shorter than its cursor was truncated or replaced, so reading starts
					// again from the beginning.
					if (fileSize < cursor) {
						cursor = 0;
					}

					if (fileSize != cursor) {
						long MAX_CHUNK_SIZE = 180 * 1024;
						// Only the last 180 KiB are read. For a 1,000,000-byte file with cursor 0,
						// start is 1,000,000 − 184,320 = 815,680.
						long start = Math.max(cursor, fileSize - MAX_CHUNK_SIZE);

						RandomAccessFile raf = new RandomAccessFile(logFile, "r");
						try {
							raf.seek(start);
							byte[] buf = new byte[(int)(fileSize - start)];
							raf.readFully(buf);
							String chunk = new String(buf, StandardCharsets.UTF_8);

							// When bytes between the cursor and start were skipped, the chunk may
							// begin mid-line, so it is passed through Strings.afterDelimiter on
							// newline.
							if (start > cursor) {
								chunk = Strings.afterDelimiter(chunk, "\n", "");
							}

							// The cursor moves to the end of the file even when nothing is
							// appended; skipped bytes are never read again.
							cursors.put(key, fileSize);

							String escaped = Escaper.escape(chunk);
							if (!Strings.isEmpty(escaped)) {
								File acc = new File(dir, "acc-" + tag + ".txt");
								// Sealing before the append keeps each accumulator under 190 KiB
								// (194,560 bytes). The new chunk then starts a fresh file once the
								// queue file is written.
								if (acc.length() + escaped.length() > 190L * 1024L) {
									sealAndQueue(context);
								}
								Files.append(acc, escaped);
							}
						} finally {
							raf.close();
						}
					}
				}
			}

			File xrayLog = new File(context.getFilesDir(), "xray-error.log");
			// Past 1,048,576 bytes the xray log is emptied and its cursor reset, so the next pass
			// starts reading at 0.
			if (xrayLog.length() > 1048576L) {
				Files.write(xrayLog, "");
				cursors.put("xray-error.log", 0L);
			}

			// Cursors are saved once, after every file is handled. If the pass fails before this
			// point the old cursors remain, and text already appended may be collected again.
			Files.write(cursorFile, cursors.toString());
		} catch (Throwable t) {
			// Checked exceptions leave through sneakyThrow without being declared.
			throw sneakyThrow(t);
		}
	}

	/**
	 * Combines the three accumulators into one queued payload, labelled with the text of
	 * reason.txt or "auto" if that file is absent. Exceptions are swallowed, so the files stay as
	 * they were at the point of failure.
	 */
	public static void sealAndQueue(Context context) {
		try {
			File dir = getLogDir(context);
			File reasonFile = new File(dir, "reason.txt");
			String reason = reasonFile.exists() ? Files.read(reasonFile) : "auto";

			List<String> tagNames = Arrays.asList(new String[]{"app", "vpn", "xray"});
			Map<String, String> tags = new LinkedHashMap<>();
			for (String t : tagNames) {
				File accFile = new File(dir, "acc-" + t + ".txt");
				if (!accFile.exists()) {
                    accFile = null;
                }
				String content = accFile != null ? Files.read(accFile) : "";
				tags.put(t, content);
			}

			Map<String, String> map = new LinkedHashMap<>(tags);

			// For vpn_error, a longer 200-line tail of vpn.log replaces the vpn accumulator. An
			// empty xray field falls back to the current xray error log, then to the previous one.
			if (reason.equals("vpn_error")) {
				String vpnTail = readTail(context, "vpn.log", 180 * 1024, 200);
				String existing = map.get("vpn");
				if (vpnTail.length() > existing.length()) {
					map.put("vpn", vpnTail);
				}

				String xrayAlt = map.get("xray");
				if (Strings.isEmpty(xrayAlt)) {
					String xrayMain = readTail(context, "xray-error.log", 64 * 1024, Integer.MAX_VALUE);
					if (Strings.isEmpty(xrayMain)) {
						xrayMain = readTail(context, "xray-error.prev.log", 64 * 1024, Integer.MAX_VALUE);
					}
					map.put("xray", xrayMain);
				}
			}

			boolean hasContent = false;
			for (String v : map.values()) {
				if (!Strings.isEmpty(v)) {
					hasContent = true;
					break;
				}
			}
			// With nothing to send, the reason is discarded and no queue file is written.
			if (!hasContent) {
				reasonFile.delete();
				return;
			}

			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

			String appVersion = pInfo.versionName != null ? pInfo.versionName : "";
			// getLongVersionCode exists only from API 28 (P); older systems use the int
			// versionCode.
			long build = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? pInfo.getLongVersionCode() : pInfo.versionCode;

			File locFile = new File(context.getFilesDir(), "current-title.txt");
			String loc = null;
			if (locFile.exists()) {
				String raw = Files.read(locFile);
				loc = Strings.trim(raw).toString();
			}
			String location = loc != null ? loc : "";

			String hwid = DeviceId.get(context);

			JSONObject payload = new JSONObject()
				.put("hwid", hwid)
				.put("appVersion", appVersion)
				.put("build", build)
				.put("platform", "android")
				.put("osVersion", Build.VERSION.RELEASE)
				.put("device", Strings.trim(Build.MANUFACTURER + " " + Build.MODEL).toString())
				.put("reason", reason)
				.put("appLog", map.get("app"))
				.put("vpnLog", map.get("vpn"))
				.put("xrayLog", map.get("xray"))
				.put("collectedAt", System.currentTimeMillis());
			// location is added only when current-title.txt yields non-empty text after
			// Strings.trim.
			if (location.length() > 0) {
				payload.put("location", location);
			}

			File qFile = new File(dir, "q-" + System.currentTimeMillis() + ".json");
			Files.write(qFile, payload.toString());
			// Job 102 sends the queue once a network is up, should the upload that follows fail.
			Bootstrap.scheduleLogUpload(context);

			// Accumulators are deleted only after the queue file is written, so a failed write
			// keeps their text for the next seal.
			for (String t : tagNames) {
				new File(dir, "acc-" + t + ".txt").delete();
			}

			// A non-auto reason leaves urgent.txt behind, which makes sendQueued upload at once.
			if (!reason.equals("auto")) {
				Files.write(new File(dir, "urgent.txt"), reason);
			}
			reasonFile.delete();

			Files.write(new File(dir, "sealed-at.txt"), String.valueOf(System.currentTimeMillis()));

			List<File> queued = listQueued(context);
			ArrayList<File> all = new ArrayList<>(queued);
			long total = 0;
			for (File f : all) {
				total += f.length();
			}
			// Files are dropped from the front of listQueued's order until at most 40 remain and
			// they total no more than 4,194,304 bytes. With 41 small files, only the first is
			// deleted.
			while (all.size() > 40 || total > 4194304L) {
				File old = all.remove(0);
				total -= old.length();
                old.delete();
			}
		} catch (Exception _ignored) {
		}
	}

	/**
	 * Queue files accepted by LogFileFilter are sorted with LogComparator(3). If the directory
	 * listing fails, listFiles returns null and this method returns an empty list.
	 */
	public static List listQueued(Context context) {
		File dir = getLogDir(context);
		File[] files = dir.listFiles(new LogFileFilter());
		if (files != null) {
			LogComparator comparator = new LogComparator(3);
			if (files.length != 0) {
				files = Arrays.copyOf(files, files.length);
				if (files.length > 1) {
					Arrays.sort(files, comparator);
				}
			}

			return Arrays.asList(files);
		}

		return Collections.emptyList();
	}

	/**
	 * Uploads up to maxCount queued files in order and returns whether the queue ended up empty.
	 * An IOException stops the pass, returns false and leaves that file queued.
	 */
	public static boolean uploadQueued(Context context, int maxCount, boolean urgent) throws PackageManager.NameNotFoundException, NoSuchAlgorithmException {
		List<File> files = listQueued(context);
		ArrayList<KeyValue> entries = new ArrayList<>();
		for (File f : files) {
			String reason = "auto";
			try {
				JSONObject json = new JSONObject(Files.read(f));
				reason = json.optString("reason", "auto");
			} catch (Exception _ex2) {
			}
			entries.add(new KeyValue(f, reason));
		}
		List ordered = entries;
		// Urgent passes reorder the entries with LogComparator(4).
		if (urgent) {
			ordered = Lists.sorted(new LogComparator(4), ordered);
		}

				// Urgent when any queued entry has a reason other than "auto".
				boolean hasUrgent = false;
				if (urgent && !ordered.isEmpty()) {
					for (Object o : ordered) {
						if (!Strings.equals(((KeyValue)o).value, "auto")) {
							hasUrgent = true;
							break;
						}
					}
				}

				List<KeyValue> toSend;
				// Takes the first maxCount entries and throws for negative counts. For example,
				// maxCount 6 with 3 entries sends all 3, and maxCount 1 sends only the head.
				if (maxCount < 0) {
					throw new IllegalArgumentException("Requested element count " + maxCount + " is less than zero.");
				} else if (maxCount == 0) {
					toSend = Collections.emptyList();
				} else if (maxCount >= ordered.size()) {
					toSend = new ArrayList<>(ordered);
				} else if (maxCount == 1) {
					toSend = Collections.singletonList((KeyValue)ordered.get(0));
				} else {
					ArrayList<KeyValue> list = new ArrayList<>(maxCount);
					int count = 0;

					for (Iterator iterator = ordered.iterator(); iterator.hasNext(); ++count) {
						list.add((KeyValue)iterator.next());
						if (count + 1 == maxCount) {
							break;
						}
					}

					toSend = Collections.unmodifiableList(list);
					}

			for (KeyValue entry : toSend) {
				File f = (File)entry.key;
				String reason = (String)entry.value;
				int status;
								try {
									String file = Files.read(f);
										status = ((Number)Api.post(context, Api.host(context).concat("/app/logs"), new Payload(context, file))).intValue();
									// A 400 gets one retry with the reason rewritten to vpn_error.
									// A file that isn't valid JSON is treated as a 400.
									if (status == 400) {
										String vpnPayload = new JSONObject(file).put("reason", "vpn_error").toString();
										status = ((Number)Api.post(context, Api.host(context).concat("/app/logs"), new Payload(context, vpnPayload))).intValue();
									}
									} catch (IOException _ex) {
											return false;
										} catch (JSONException _ex) {
										status = 400;
										}

								// urgent.txt is kept only while this pass holds a non-auto entry
								// and the current entry is auto; in every other case it is
								// deleted.
								boolean keepUrgent = hasUrgent && Strings.equals(reason, "auto");
								if (!keepUrgent) {
                                    new File(getLogDir(context), "urgent.txt").delete();
                                }

								Log.i("Concord", "журнал: сервер ответил " + status);

				// Rejected payloads (400, 413, 422) are deleted just like successes. Any other
				// status stops the pass and keeps the file.
				if (status < 200 || status >= 300) {
					if (status != 400 && status != 413 && status != 422) {
						return false;
					}
				}

				f.delete();
				// sent-at.txt feeds the ten-minute spacing in sendQueued.
				Files.write(new File(getLogDir(context), "sent-at.txt"), String.valueOf(System.currentTimeMillis()));
			}

			return listQueued(context).isEmpty();
	}

	/**
	 * A non-blocking tryLock on .send allows one sender at a time. A held lock, or a lock file
	 * that can't be opened, returns false at once.
	 */
	public static boolean sendQueued(Context context) throws PackageManager.NameNotFoundException, IOException, NoSuchAlgorithmException {
		try {
			File dir = getLogDir(context);
			RandomAccessFile lockFile;
			try {
				lockFile = new RandomAccessFile(new File(dir, ".send"), "rw");
			} catch (IOException _ex) {
				return false;
			}

			Throwable failure = null;
			try {
				FileLock lock;
				try {
					lock = lockFile.getChannel().tryLock();
				} catch (Exception _ex2) {
					lock = null;
				}

				if (lock == null) {
					return false;
				}

				Throwable lockFailure = null;
				try {
					boolean result;

					File urgent = new File(getLogDir(context), "urgent.txt");
					if (listQueued(context).isEmpty()) {
						urgent.delete();
						result = true;
					} else {
						boolean urgentExists = urgent.exists();
						if (urgentExists) {
							// Urgent mode sends up to 6 files right away.
							result = uploadQueued(context, 6, true);
						} else {
							long now = System.currentTimeMillis();
							long sentAt = 0L;
							try {
								File sentAtFile = new File(getLogDir(context), "sent-at.txt");
								String raw = Files.read(sentAtFile);
								String trimmed = Strings.trim(raw).toString();
								sentAt = Long.parseLong(trimmed);
							} catch (Exception ignore) {
								// sentAt stays 0L
							}
							// Otherwise at most one file is sent every 600,000 ms. A missing or
							// bad sent-at.txt counts as 0. If now − sentAt is 300,000, true is
							// returned and nothing is sent; abs also lets a clock set backwards
							// pass.
							if (Math.abs(now - sentAt) >= 600000L) {
								result = uploadQueued(context, 1, false);
							} else {
								result = true;
							}
						}
					}

					return result;
				} catch (Throwable t) {
					lockFailure = t;
					throw t;
				} finally {
					Files.closeFinally(lock, lockFailure);
				}
			} catch (Throwable t) {
				failure = t;
				throw t;
			} finally {
				Files.closeFinally(lockFile, failure);
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * The lock on logq/.lock blocks until it is granted. A second FileLock from this JVM on the
	 * same file would throw OverlappingFileLockException, so callers on this instance are
	 * serialized with synchronized.
	 */
	public final synchronized void withLock(Context context, LockedAction action) throws IOException {
		try {
			File dir = getLogDir(context);
			RandomAccessFile lockFile = new RandomAccessFile(new File(dir, ".lock"), "rw");
			Throwable failure = null;
			try {
				FileLock lock = lockFile.getChannel().lock();
				Throwable lockFailure = null;
				try {
					action.execute();
				} catch (Throwable t) {
					lockFailure = t;
					throw t;
				} finally {
					Files.closeFinally(lock, lockFailure);
				}
			} catch (Throwable t) {
				failure = t;
				throw t;
			} finally {
				Files.closeFinally(lockFile, failure);
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Returns the last size bytes of a log in the files directory, limited to lines lines by
	 * Lists.take and then escaped. A missing file or any error gives an empty string.
	 */
	public static String readTail(Context context, String name, long size, int lines) {
		try {
			File f = new File(context.getFilesDir(), name);
			if (!f.exists()) {
				return "";
			}
			RandomAccessFile raf = new RandomAccessFile(f, "r");
			try {
				long fileSize = raf.length();
				long start = Math.max(0, fileSize - size);
				raf.seek(start);
				byte[] buf = new byte[(int)(fileSize - start)];
				raf.readFully(buf);
				String chunk = new String(buf, StandardCharsets.UTF_8);
				if (start > 0) {
					chunk = Strings.afterDelimiter(chunk, "\n", "");
				}
				String joined = String.join("\n", Lists.take(lines, Strings.lines(chunk)));
				String escaped = Escaper.escape(joined);
				return escaped;
			} finally {
				raf.close();
			}
		} catch (Exception e) {
			return "";
		}
	}

	/** Rethrows any throwable without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
