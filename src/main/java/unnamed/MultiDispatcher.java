/*
 * Routes many unrelated callbacks through one class: the int kind set at construction picks which
 * branch a shared callback method runs, and target is the single object that branch acts on. The
 * roles are channel replies, Stats and EventSink updates, texture surface binding, camera shutdown
 * futures, barcode frame analysis, and the platform method-call handler for MainActivity. Every
 * method casts target to the type its branch expects. A dispatcher must therefore be built with
 * the kind that matches the callback that will fire, or the cast throws. No state is shared
 * between instances beyond the objects held as target.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.Image;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import com.priravex.concord.MainActivity;
import com.priravex.concord.vpn.ConcordPingService;
import com.priravex.concord.vpn.ConcordVpnService;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.common.InputImage;

import io.flutter.view.TextureRegistry;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Result;
import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both fields are final, so a dispatcher's role is fixed once built; each callback reads kind,
 * then casts target to the type that role needs.
 */
public final class MultiDispatcher implements Reply, Apply, Getter, Supplier, Consumer, Handler2, Callback, Listener2, Sink, Source, Notifier {
    /**
     * Selects the branch in the switching methods; kinds used here include 0, 1, 3, 6 to 9, 11 to
     * 15, 20 and 28, and any other value falls to a method's default branch.
     */
    public final int kind;
    /**
     * The one object each branch operates on; its real type depends on kind, and a mismatch shows
     * up as a ClassCastException at the cast.
     */
    public final Object target;

    /**
     * Stats-update form: token, session, error and cancel flag are dropped, and only the config is
     * kept so dispatchAction case 8 can copy its dataType.
     */
    public MultiDispatcher(Token token, Session session, Config config, IOException error, boolean wasCanceled) {
        this.kind = 8;
        this.target = config;
    }

    /**
     * The owner argument is not stored; only kind and target are kept.
     */
    public MultiDispatcher(int kind, Object owner, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public MultiDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Fixes kind to 9, whose dispatchAction branch only null-checks the Stats listener; token and
     * time are discarded.
     */
    public MultiDispatcher(Token token, Object target, long time) {
        this.kind = 9;
        this.target = target;
    }

    @Override
    public void reply(Object message) {
        // Kind 1 turns a channel reply into success or a ChannelError failure; any other kind
        // treats the reply as the JSON answer to a key event.
        switch (this.kind) {
            case 1:
                Replier replier = (Replier) this.target;
                // A List reply means the channel answered; anything else, null included, means no
                // connection and becomes the channel-error failure below.
                if (message instanceof List) {
                    List list = (List) message;
                    // A list longer than one element carries an error as code, message and details
                    // at indexes 0 to 2; a list of zero or one elements counts as success with
                    // Unit.
                    if (list.size() > 1) {
                        Object code = list.get(0);
                        // getClass acts as a null check, so a null error code throws instead of
                        // producing a ChannelError.
                        code.getClass();
                        replier.reply(new Result.Failure(new ChannelError((String) code, (String) list.get(1), (String) list.get(2))));
                        return;
                    }
                    replier.reply(Unit.INSTANCE);
                    return;
                }
                replier.reply(new Result.Failure(new ChannelError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference'.", "")));
                return;
            default:
                // Here target is another dispatcher, whose own target is the KeyHandler waiting
                // for the answer.
                MultiDispatcher multiDispatcher = (MultiDispatcher) this.target;
                boolean handled = false;
                // A null reply or a JSON parse failure leaves handled false, so the event is
                // reported as not consumed instead of being left pending.
                if (message != null) {
                    try {
                        handled = ((JSONObject) message).getBoolean("handled");
                    } catch (JSONException e) {
                        Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
                    }
                }
                ((KeyHandler) multiDispatcher.target).complete(handled);
                return;
        }
    }

    /**
     * Kind 28 path: hands a scan result to the ScanResultHandler built in analyzeImage.
     */
    @Override
    public void forward(Object result) {
        ((ScanResultHandler) this.target).handle(result);
    }

    @Override
    public AsyncResult apply(Object obj) {
        return (AsyncResult) ((Mapper) this.target).map(obj);
    }

    @Override
    public void dispatchAction(Object listener) {
        // Applies a stored value to a listener: kinds 6 to 9 write into a Stats object, while 11
        // to 15 and the default call an EventSink method with the target.
        switch (this.kind) {
            case 6:
                ((Stats) listener).pendingError = (PlaybackError) this.target;
                return;
            case 7:
                Delta delta = (Delta) this.target;
                Stats stats = (Stats) listener;
                // Counts accumulate across calls, e.g. droppedFrames of 3 plus a delta of 2
                // becomes 5.
                stats.droppedFrames += delta.droppedCount;
                stats.playedFrames += delta.renderedCount;
                return;
            case 8:
                Config config = (Config) this.target;
                Stats stats2 = (Stats) listener;
                // Null check on the listener before the IO error type is written.
                stats2.getClass();
                stats2.ioErrorType = config.dataType;
                return;
            case 9:
                ((Stats) listener).getClass();
                return;
            case 11:
                ((EventSink) listener).onChanged((Event) this.target);
                return;
            case 12:
                ((EventSink) listener).onRequest((Request) this.target);
                return;
            case 13:
                ((EventSink) listener).onNotification((Notification2) this.target);
                return;
            case 14:
                ((EventSink) listener).onChanged(((Payload) this.target).source.state);
                return;
            case 15:
                ((EventSink) listener).onFrame((Frame) this.target);
                return;
            default:
                ((EventSink) listener).onItems((List) this.target);
                return;
        }
    }

    @Override
    public void bindSurface(SurfaceHandoff surfaceRequest) {
        // Hands a Flutter texture surface to a surface request: it registers a callback, sizes the
        // producer to the requested resolution, then provides the surface with a release task.
        TextureRegistry.SurfaceProducer surfaceProducer = (TextureRegistry.SurfaceProducer) this.target;
        surfaceRequest.getClass();
        surfaceProducer.setCallback(new Callback2(7, surfaceRequest));
        Size size = surfaceRequest.resolution;
        // The producer is sized before its surface is fetched and passed on.
        surfaceProducer.setSize(size.getWidth(), size.getHeight());
        Surface surface = surfaceProducer.getSurface();
        surface.getClass();
        // A new single-thread executor is created for each binding to run the release task that
        // owns this surface.
        surfaceRequest.provide(surface, Executors.newSingleThreadExecutor(), new ReleaseTask(1, surface));
    }

    @Override
    public void onTimestamp(long time, FrameInfo frameInfo) {
        // Passes the time and frame info on to the playback's timestamp sink.
        TimestampDispatcher.dispatch(time, frameInfo, ((Playback) this.target).timestampSink);
    }

    @Override
    public void onEvent(Event2 event) {
        Counter counter = (Counter) this.target;
        // The pending count is raised under the counter's lock before process runs, so other code
        // holding that lock sees the event as in flight.
        synchronized (counter.lock) {
            counter.pending++;
        }
        counter.process(event);
    }

    @Override
    public long toSampleIndex(long timeUs) {
        StreamInfo streamInfo = (StreamInfo) this.target;
        // Converts microseconds to a sample index clamped to [0, totalSamples - 1]; e.g. 500000 µs
        // at 44100 Hz gives 22050, and a time past the end gives the last index.
        return MathUtil.clamp((timeUs * streamInfo.sampleRate) / 1000000L, 0L, streamInfo.totalSamples - 1L);
    }

    @Override
    public TrackGroups createTracks(int rendererIndex, TrackInfo trackInfo, int[] supports) {
        Factory factory = (Factory) this.target;
        Builder builder = ListSupport.builder();
        // Builds one Track per trackInfo entry, pairing index i with supports[i], so supports
        // needs at least trackInfo.length entries.
        for (int trackIndex = 0; trackIndex < trackInfo.length; trackIndex++) {
            builder.add(new Track(rendererIndex, trackInfo, trackIndex, factory, supports[trackIndex]));
        }
        return builder.build();
    }

    @Override
    public Object attachCompleter(FutureCompleter completer) {
        // Ties a future completer to a shutdown step and returns a label for it: kind 0 waits on
        // job completion, kind 3 parks the completer on the camera store, and the default shuts
        // the camera controller down.
        switch (this.kind) {
            case 0:
                ((JobHandle) this.target).onCompletion(new Mapper(3, completer));
                return "Job.asListenableFuture";
            case 3:
                CameraStore cameraStore2 = (CameraStore) this.target;
                synchronized (cameraStore2.lock) {
                    // The completer is only stored here, under the store's lock; this branch
                    // completes nothing itself.
                    cameraStore2.deinitCompleter = completer;
                }
                return "CameraRepository-deinit";
            default:
                Controller controller = (Controller) this.target;
                // The background executor is shut down first, so it accepts no new work during the
                // rest of shutdown.
                controller.backgroundExecutor.shutdown();
                // The rotation tracker is touched only if it already exists, so shutdown never
                // creates one just to tear it down.
                if (controller.rotationTracker.isInitialized()) {
                    RotationTracker value = (RotationTracker) controller.rotationTracker.getValue();
                    synchronized (value.lock) {
                        value.orientationListener.disable();
                        value.listeners.clear();
                        // Rotation is reset to -1 together with disabling the orientation listener
                        // and clearing its listeners.
                        value.rotation = -1;
                        Unit unit = Unit.INSTANCE;
                    }
                }
                CameraStore cameraStore = controller.cameraStore;
                AsyncResult deinitFuture;
                synchronized (cameraStore.lock) {
                    // With no cameras, any existing deinit future is reused or a completed empty
                    // one is used; otherwise one deinit future is created once and shared by
                    // repeated calls.
                    boolean empty = cameraStore.cameras.isEmpty();
                    deinitFuture = cameraStore.deinitFuture;
                    if (empty) {
                        if (deinitFuture == null) {
                            deinitFuture = CompletedFutures.EMPTY;
                        }
                    } else {
                        if (deinitFuture == null) {
                            // This future's completer comes from the kind 3 branch above, which
                            // stores it on the store.
                            deinitFuture = FutureAdapter.getFuture(new MultiDispatcher(3, cameraStore));
                            cameraStore.deinitFuture = deinitFuture;
                        }
                        // Cameras are copied into releasing before the map is cleared, so they
                        // stay tracked while each release runs with its direct-executor listener.
                        cameraStore.releasing.addAll(cameraStore.cameras.values());
                        for (CameraHandle camera : (Collection<CameraHandle>) cameraStore.cameras.values()) {
                            camera.release().addListener(new DispatchTask(14, cameraStore, camera), Executor3.direct());
                        }
                        cameraStore.cameras.clear();
                    }
                }
                // The caller's completer is triggered on the controller's executor once the deinit
                // future finishes.
                deinitFuture.addListener(new DispatchTask(16, controller, completer), controller.executor);
                return "CameraX shutdownInternal";
        }
    }

    public void analyzeImage(CameraFrame image) {
        // Runs one camera frame through barcode scanning: kind 20 delegates to an inner
        // dispatcher, and the default converts the frame and hands it to the scanner.
        switch (this.kind) {
            case 20:
                MultiDispatcher delegate = (MultiDispatcher) this.target;
                delegate.analyzeImage(image);
                return;
            default:
                FrameMetadata metadata = image.imageInfo;
                Analyzer analyzer = (Analyzer) this.target;
                Image mediaImage = image.source.getImage();
                // A frame with no backing media image is closed at once and not scanned.
                if (mediaImage == null) {
                    image.close();
                    return;
                }
                Mode mode = analyzer.mode;
                boolean normalMode = mode == Mode.NORMAL;
                Reporter reporter = analyzer.reporter;
                // In NORMAL mode the throttled flag drops frames while set; the first frame
                // through sets it and posts a Retry to the main looper after analyzer.delay.
                if (normalMode && analyzer.throttled) {
                    image.close();
                    return;
                }
                if (mode == Mode.NORMAL) {
                    analyzer.throttled = true;
                    new Handler(Looper.getMainLooper()).postDelayed(new Retry(2, analyzer), analyzer.delay);
                }
                // The same flag, bitmap holder and frame are passed to Analyzer.finish and to the
                // success, failure and completion listeners below.
                Ref bitmapRef = new Ref();
                AtomicBoolean isAnalyzing = new AtomicBoolean(false);
                InputImage inputImage;
                try {
                    if (analyzer.useBitmap) {
                        Bitmap bitmap = Converter.toBitmap(image);
                        try {
                            // The source bitmap is recycled right after processing; only the
                            // processed bitmap kept in bitmapRef feeds the InputImage.
                            bitmapRef.value = Decoder.process(bitmap);
                        } finally {
                            bitmap.recycle();
                        }
                        inputImage = InputImage.fromBitmap((Bitmap) bitmapRef.value, metadata.getRotationDegrees());
                    } else {
                        inputImage = (InputImage) analyzer.converter.convert(mediaImage, metadata.getRotationDegrees());
                    }
                } catch (Exception e) {
                    Analyzer.finish(isAnalyzing, bitmapRef, image);
                    String localizedMessage = e.getLocalizedMessage();
                    reporter.onError(localizedMessage == null ? e.toString() : localizedMessage);
                    return;
                }
                if (inputImage == null) {
                    throw new NullPointerException();
                }
                BarcodeScanner barcodeScanner = analyzer.scanner;
                // Without a scanner the frame is finished and no error is reported.
                if (barcodeScanner == null) {
                    Analyzer.finish(isAnalyzing, bitmapRef, image);
                    return;
                }
                try {
                    ScanTask scanTask = barcodeScanner.process(inputImage);
                    MultiDispatcher successDispatcher = new MultiDispatcher(28, new ScanResultHandler(analyzer, image, inputImage, isAnalyzing, bitmapRef));
                    ScanTaskImpl scanResult = (ScanTaskImpl) scanTask;
                    scanResult.getClass();
                    Executor2 executor = Executors2.immediate;
                    scanResult.addOnSuccessListener(executor, successDispatcher);
                    scanResult.addOnFailureListener(executor, new SuccessListener(analyzer, isAnalyzing, bitmapRef, image));
                    // A completion listener is added alongside success and failure, so FrameCloser
                    // is reached however the task ends.
                    scanResult.addOnCompleteListener(executor, new FrameCloser(isAnalyzing, bitmapRef, image));
                } catch (Exception e) {
                    Analyzer.finish(isAnalyzing, bitmapRef, image);
                    String localizedMessage = e.getLocalizedMessage();
                    reporter.onError(localizedMessage == null ? e.toString() : localizedMessage);
                }
                return;
        }
    }

    @Override
    public void onMethodCall(ChannelCall methodCall, MethodResult methodResult) throws IOException, NoSuchAlgorithmException {
        // Serves platform method calls for MainActivity; each branch answers through methodResult,
        // either at once or from a started thread that is given the result.
        MainActivity mainActivity = (MainActivity) this.target;
        methodCall.getClass();
        Object args = methodCall.arguments;
        String method = (String) methodCall.method;
        String text = null;
        // Switches on the method name's hash code, then confirms with equals, so a name whose hash
        // collides gets notImplemented.
        switch (method.hashCode()) {
            case -1703055564:
                if (!method.equals("openInstallSettings")) {
                    methodResult.notImplemented();
                    return;
                }
                boolean canOpen = false;
                // Below API O the unknown-sources settings screen is not tried and the answer is
                // false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Uri packageUri = Uri.parse("package:" + mainActivity.getPackageName());
                    if (mainActivity.tryStartActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", packageUri))) {
                        canOpen = true;
                    }
                }
                methodResult.success(canOpen);
                return;
            case -1557915341:
                if (!method.equals("moveToBack")) {
                    methodResult.notImplemented();
                    return;
                }
                mainActivity.moveTaskToBack(true);
                methodResult.success(null);
                return;
            case -1419464905:
                if (!method.equals("journal")) {
                    methodResult.notImplemented();
                    return;
                } else {
                    // journal, exportJournal and apps each start a Worker thread with modes 1, 2
                    // and 0; the Worker answers the result.
                    new Thread(new Worker(mainActivity, methodResult, 1)).start();
                    return;
                }
            case -1335157162:
                if (!method.equals("device")) {
                    methodResult.notImplemented();
                    return;
                }
                // device answers one map of device and app details plus a weak flag.
                String hwid = DeviceId.get(mainActivity);
                KeyValue keyValue = new KeyValue("hwid", hwid);
                KeyValue keyValue2 = new KeyValue("os", "Android");
                KeyValue keyValue3 = new KeyValue("osVersion", Build.VERSION.RELEASE);
                String manufacturer = Build.MANUFACTURER;
                String model = Build.MODEL;
                boolean weak = true;
                KeyValue keyValue4 = new KeyValue("model", Strings.trim(manufacturer + " " + model).toString());
                KeyValue keyValue5 = new KeyValue("buildModel", model);
                KeyValue keyValue6 = new KeyValue("sdk", Build.VERSION.SDK_INT);
                KeyValue keyValue7 = new KeyValue("version", mainActivity.getAppVersion().key);
                KeyValue keyValue8 = new KeyValue("build", mainActivity.getAppVersion().value);
                Object systemService = mainActivity.getSystemService("activity");
                systemService.getClass();
                ActivityManager activityManager = (ActivityManager) systemService;
                // weak stays true for four or fewer processors or a low-RAM device; otherwise it
                // turns false only when total memory exceeds the fixed threshold.
                if (Runtime.getRuntime().availableProcessors() <= 4 || activityManager.isLowRamDevice()) {
                    weak = true;
                } else {
                    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                    activityManager.getMemoryInfo(memoryInfo);
                    if (memoryInfo.totalMem > 2411724800L) {
                        weak = false;
                    }
                }
                methodResult.success(Maps.of(new KeyValue[]{keyValue, keyValue2, keyValue3, keyValue4, keyValue5, keyValue6, keyValue7, keyValue8, new KeyValue("weak", Boolean.valueOf(weak))}));
                return;
            case -794283462:
                if (!method.equals("appIcon")) {
                    methodResult.notImplemented();
                    return;
                }
                // args must be a non-null String; getClass throws on null before the thread
                // starts.
                args.getClass();
                new Thread(new Loader(mainActivity, (String) args, methodResult, 0)).start();
                return;
            case -734647658:
                if (!method.equals("filesDir")) {
                    methodResult.notImplemented();
                    return;
                } else {
                    methodResult.success(mainActivity.getFilesDir().getAbsolutePath());
                    return;
                }
            case -644956895:
                if (!method.equals("takeLink")) {
                    methodResult.notImplemented();
                    return;
                }
                // The pending link is handed over once and then cleared, so a second call gets
                // null.
                methodResult.success(mainActivity.pendingLink);
                mainActivity.pendingLink = null;
                return;
            case -528066461:
                if (!method.equals("openBattery")) {
                    methodResult.notImplemented();
                    return;
                }
                Object powerManager = mainActivity.getSystemService("power");
                powerManager.getClass();
                boolean opened = false;
                // Battery-exemption screen is tried only when the app is not already exempt; if it
                // was skipped or failed to open, app details settings are tried instead.
                if (!((PowerManager) powerManager).isIgnoringBatteryOptimizations(mainActivity.getPackageName())) {
                    Uri packageUri = Uri.fromParts("package", mainActivity.getPackageName(), null);
                    if (mainActivity.tryStartActivity(new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", packageUri))) {
                        opened = true;
                    }
                }
                if (!opened) {
                    Uri packageUri = Uri.fromParts("package", mainActivity.getPackageName(), null);
                    if (mainActivity.tryStartActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageUri))) {
                        opened = true;
                    }
                }
                methodResult.success(opened);
                return;
            case -517302773:
                if (!method.equals("shipLogs")) {
                    methodResult.notImplemented();
                    return;
                }
                // A missing or non-string argument becomes the mode auto.
                if (args instanceof String) {
                    text = (String) args;
                }
                if (text == null) {
                    text = "auto";
                }
                new Thread(new LogUploadTask(mainActivity, text)).start();
                methodResult.success(Boolean.TRUE);
                return;
            case -369112115:
                if (!method.equals("setCookies")) {
                    methodResult.notImplemented();
                    return;
                }
                CookieManager cookieManager = CookieManager.getInstance();
                args.getClass();
                // Each list element is stringified and set as a cookie for the fixed URL, then the
                // store is flushed.
                for (Object cookieString : (List) args) {
                    cookieManager.setCookie("https://app.example", String.valueOf(cookieString));
                }
                cookieManager.flush();
                methodResult.success(Boolean.TRUE);
                return;
            case -335781661:
                if (!method.equals("exportJournal")) {
                    methodResult.notImplemented();
                    return;
                } else {
                    new Thread(new Worker(mainActivity, methodResult, 2)).start();
                    return;
                }
            case -331239923:
                if (!method.equals("battery")) {
                    methodResult.notImplemented();
                    return;
                }
                Object powerService = mainActivity.getSystemService("power");
                powerService.getClass();
                methodResult.success(((PowerManager) powerService).isIgnoringBatteryOptimizations(mainActivity.getPackageName()));
                return;
            case -189945218:
                if (!method.equals("bgStamp")) {
                    methodResult.notImplemented();
                    return;
                }
                // Only what equal to update selects update-at.txt; any other value, including the
                // null default of notify, uses notify-at.txt.
                String what = (String) methodCall.argument("what");
                if (what == null) {
                    what = "notify";
                }
                boolean offline = Strings.equals(methodCall.argument("offline"), Boolean.TRUE);
                mainActivity.getClass();
                StateFiles.stamp(mainActivity, what.equals("update") ? "update-at.txt" : "notify-at.txt", offline);
                methodResult.success(null);
                return;
            case -189945012:
                if (!method.equals("bgState")) {
                    methodResult.notImplemented();
                    return;
                }
                if (args instanceof String) {
                    text = (String) args;
                }
                if (text == null) {
                    text = "notify";
                }
                mainActivity.getClass();
                KeyValue state = StateFiles.read(mainActivity, text.equals("update") ? "update-at.txt" : "notify-at.txt");
                // Answers stamp time, failure count and, for notify only, the since time; update
                // always reports since 0.
                methodResult.success(Maps.of(new KeyValue[]{new KeyValue("at", Long.valueOf(((Number) state.key).longValue())), new KeyValue("fails", Integer.valueOf(((Number) state.value).intValue())), new KeyValue("since", Long.valueOf(text.equals("update") ? 0L : StateFiles.sinceTime(mainActivity)))}));
                return;
            case 3000946:
                if (!method.equals("apps")) {
                    methodResult.notImplemented();
                    return;
                } else {
                    new Thread(new Worker(mainActivity, methodResult, 0)).start();
                    return;
                }
            case 3540994:
                if (!method.equals("stop")) {
                    methodResult.notImplemented();
                    return;
                }
                // Sends a stop action to the VPN service and answers true without waiting on the
                // service.
                mainActivity.startService(new Intent(mainActivity, ConcordVpnService.class).setAction("com.priravex.concord.STOP"));
                methodResult.success(Boolean.TRUE);
                return;
            case 95467907:
                if (method.equals("delay")) {
                    // The ping bridge is created on the first delay call and reused after that.
                    Bridge pingServiceConnection = mainActivity.pingServiceConnection;
                    if (pingServiceConnection == null) {
                        Context applicationContext = mainActivity.getApplicationContext();
                        pingServiceConnection = new Bridge(Objects.requireNonNull(applicationContext));
                        mainActivity.pingServiceConnection = pingServiceConnection;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("host", (String) methodCall.argument("host"));
                    Integer port = (Integer) methodCall.argument("port");
                    bundle.putInt("port", port != null ? port.intValue() : 0);
                    bundle.putString("config", (String) methodCall.argument("config"));
                    bundle.putString("url", (String) methodCall.argument("url"));
                    bundle.putString("method", (String) methodCall.argument("method"));
                    Integer timeout = (Integer) methodCall.argument("timeout");
                    // A missing port defaults to 0 and a missing timeout to 5000.
                    bundle.putInt("timeout", timeout != null ? timeout.intValue() : 5000);
                    bundle.putBoolean("vpn", Strings.equals(methodCall.argument("vpn"), Boolean.TRUE));
                    Responder responder = new Responder(methodResult, 0);
                    android.content.ServiceConnection connection = pingServiceConnection.connection;
                    Context context = pingServiceConnection.context;
                    // Any earlier callback is completed with null before the new responder takes
                    // its place.
                    pingServiceConnection.complete(null);
                    pingServiceConnection.callback = responder;
                    Message message = Message.obtain();
                    message.what = 1;
                    // arg1 carries the next request id, e.g. 4 after 3, so each message sent
                    // through this bridge has a distinct id.
                    message.arg1 = ++pingServiceConnection.requestId;
                    message.setData(bundle);
                    message.replyTo = pingServiceConnection.replyMessenger;
                    if (!pingServiceConnection.bound) {
                        boolean bound = false;
                        try {
                            // A thrown exception and a false return both leave bound false, after
                            // which the bridge is completed with null and nothing is sent.
                            bound = context.bindService(new Intent(context, ConcordPingService.class), connection, Context.BIND_AUTO_CREATE);
                        } catch (Exception unused) {
                        }
                        pingServiceConnection.bound = bound;
                        if (!bound) {
                            try {
                                context.unbindService(connection);
                            } catch (Exception unused) {
                            }
                            pingServiceConnection.complete(null);
                            return;
                        }
                    }
                    Messenger service = pingServiceConnection.service;
                    if (service == null) {
                        // Not connected yet; the message is sent once the service binds.
                        pingServiceConnection.pendingMessage = message;
                    } else {
                        try {
                            service.send(message);
                        } catch (Exception unused) {
                            // A send failure completes the bridge with null.
                            pingServiceConnection.complete(null);
                        }
                    }
                    return;
                }
                methodResult.notImplemented();
                return;
            case 109757538:
                if (!method.equals("start")) {
                    methodResult.notImplemented();
                    return;
                }
                Object configArgument = methodCall.argument("config");
                // config is required, since getClass throws on null; name and title default to
                // empty.
                configArgument.getClass();
                String config = (String) configArgument;
                String name = (String) methodCall.argument("name");
                if (name == null) {
                    name = "";
                }
                String title = (String) methodCall.argument("title");
                if (title == null) {
                    title = "";
                }
                String[] presets = ConcordVpnService.PROBE_URLS;
                // Title and config are written before the VPN starts; restart later reads
                // current.json from the same place.
                File titleFile = new File(mainActivity.getFilesDir(), "current-title.txt");
                Files.write(titleFile, title);
                File configFile = new File(mainActivity.getFilesDir(), "current.json");
                Files.write(configFile, config);
                VpnStarter starter = new VpnStarter(mainActivity, configFile, name, 0);
                // On API 33 and up, notification permission is requested without waiting; startup
                // goes on either way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && mainActivity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                    mainActivity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 2);
                }
                mainActivity.lastStartTime = SystemClock.elapsedRealtime();
                Intent intentPrepare = VpnService.prepare(mainActivity);
                // A null prepare intent means VPN consent is already held, so the VPN starts and
                // true is answered; otherwise the starter and result wait on the consent
                // activity's result, request code 1.
                if (intentPrepare == null) {
                    starter.start();
                    methodResult.success(Boolean.TRUE);
                    return;
                } else {
                    mainActivity.vpnGrantCallback = starter;
                    mainActivity.activityResultCallback = methodResult;
                    mainActivity.startActivityForResult(intentPrepare, 1);
                    return;
                }
            case 553440171:
                if (!method.equals("canInstall")) {
                    methodResult.notImplemented();
                    return;
                }
                boolean canInstall = true;
                // True below API O; from O on it reflects canRequestPackageInstalls.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !mainActivity.getPackageManager().canRequestPackageInstalls()) {
                    canInstall = false;
                }
                methodResult.success(canInstall);
                return;
            case 585909389:
                if (!method.equals("openVpnSettings")) {
                    methodResult.notImplemented();
                    return;
                } else {
                    methodResult.success(mainActivity.tryStartActivity(new Intent("android.settings.VPN_SETTINGS")));
                    return;
                }
            case 816137304:
                if (!method.equals("delayEnd")) {
                    methodResult.notImplemented();
                    return;
                }
                // Drops any unsent message, unbinds if bound, clears the messenger and completes
                // the bridge with null; the answer is null even when no bridge exists.
                Bridge bridge = mainActivity.pingServiceConnection;
                if (bridge != null) {
                    bridge.pendingMessage = null;
                    if (bridge.bound) {
                        try {
                            bridge.context.unbindService(bridge.connection);
                        } catch (Exception unused) {
                        }
                    }
                    bridge.bound = false;
                    bridge.service = null;
                    bridge.complete(null);
                }
                methodResult.success(null);
                return;
            case 900412033:
                if (!method.equals("installApk")) {
                    methodResult.notImplemented();
                    return;
                }
                args.getClass();
                new Thread(new Installer(mainActivity, new File((String) args), methodResult)).start();
                return;
            case 928375682:
                if (!method.equals("clearCookies")) {
                    methodResult.notImplemented();
                    return;
                } else {
                    WebStorage.getInstance().deleteAllData();
                    // Web storage is wiped first; the answer comes from ClearCallback once cookie
                    // removal finishes.
                    CookieManager.getInstance().removeAllCookies(new ClearCallback(1, methodResult));
                    return;
                }
            case 952189583:
                if (!method.equals("cookies")) {
                    methodResult.notImplemented();
                    return;
                } else {
                    String cookie = CookieManager.getInstance().getCookie("https://app.example");
                    // A missing cookie header is answered as an empty string, not null.
                    methodResult.success(cookie == null ? "" : cookie);
                    return;
                }
            case 1097506319:
                if (!method.equals("restart")) {
                    methodResult.notImplemented();
                    return;
                }
                File savedConfig = new File(mainActivity.getFilesDir(), "current.json");
                // The service is started only when a saved config exists and VPN consent is held,
                // yet the answer is true either way.
                if (savedConfig.exists() && VpnService.prepare(mainActivity) == null) {
                    Intent startIntent = new Intent(mainActivity, ConcordVpnService.class).setAction("com.priravex.concord.START").putExtra("configPath", savedConfig.getAbsolutePath());
                    startIntent.getClass();
                    // From API O the start goes through startForegroundService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ServiceStarter.startForegroundService(mainActivity, startIntent);
                    } else {
                        mainActivity.startService(startIntent);
                    }
                }
                methodResult.success(Boolean.TRUE);
                return;
            case 1661191883:
                if (!method.equals("openAppDetails")) {
                    methodResult.notImplemented();
                    return;
                }
                mainActivity.getClass();
                Uri packageUri = Uri.fromParts("package", mainActivity.getPackageName(), null);
                methodResult.success(mainActivity.tryStartActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageUri)));
                return;
            case 2129347739:
                if (!method.equals("notices")) {
                    methodResult.notImplemented();
                    return;
                }
                // A non-string argument is replaced by an empty string for the notices Loader.
                if (args instanceof String) {
                    text = (String) args;
                }
                if (text == null) {
                    text = "";
                }
                new Thread(new Loader(mainActivity, text, methodResult, 1)).start();
                return;
            default:
                methodResult.notImplemented();
                return;
        }
    }

    @Override
    public Object applyVoid(Object obj) {
        // Applies the wrapped VoidFunction and casts its result to Void.
        return (Void) ((VoidFunction) this.target).apply(obj);
    }
}
