/*
 * Runs one action selected by an integer kind, casting two stored objects to the types that branch
 * needs and acting on them once. Most branches are short hand-offs: forwarding an event, result or
 * frame, stopping a worker, updating audio routing, or adjusting camera observers and surfaces.
 * Kind 6 posts a new task of kind 5 to a handler, so the routed device is read on one thread and
 * applied on another. Longer branches reconcile queued playback state updates, run a scheduled
 * background job, and release camera and preview resources through the private helpers at the end.
 * The three fields are final, so run() only reads them.
 */
package unnamed;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioRouting;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.priravex.concord.vpn.ConcordJob;
import com.priravex.concord.vpn.ConcordVpnService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

/**
 * Holds a branch selector and two untyped arguments; the required type of first and second depends
 * entirely on kind, and a mismatch shows up as a ClassCastException when run() casts them.
 */
public final class DispatchTask implements Runnable {

    /**
     * Values 0 through 28 have their own cases, and any other value, negatives included, falls to
     * the default branch.
     */
    public final int kind;
    /**
     * For kind 0 first is the event and second its receiver; in the other branches first is
     * usually the object acted on and second the value or callback given to it.
     */
    public final Object first;
    public final Object second;

    public DispatchTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                PendingEvent event = (PendingEvent) first;
                ((EventReceiver) second).onEvent(event);
                return;
            }
            case 1: {
                ClosingHost host = (ClosingHost) first;
                CloseAction action = (CloseAction) second;

                ((Worker) host.worker).stop();

                GuardedState state = (GuardedState) host.guardedState;
                // Clearing and the close action run under the same lock, so code that synchronizes
                // on state.lock sees the state either before the clear or after the action, never
                // in between.
                synchronized (state.lock) {
                    state.clear();
                    action.run();
                }
                return;
            }
            case 2: {
                Context context = (Context) first;
                ReadyCallback callback = (ReadyCallback) second;
                // The manager is stored in the static field before the callback fires, so code run
                // from onReady can already read it.
                AudioHolder.audioManager = (AudioManager) context.getSystemService("audio");
                callback.onReady();
                return;
            }
            case 3: {
                TaskHolder holder = (TaskHolder) first;
                QueuedAction action = (QueuedAction) second;
                BridgeHelper.post(holder.handle.player.listeners, action);
                return;
            }
            case 4: {
                TaskHolder holder = (TaskHolder) first;
                PendingRequest request = (PendingRequest) second;
                synchronized (request) {
                    // only waits for the request's monitor
                }
                // Because of the empty block above, this event is sent only after any thread
                // holding the request's monitor has left its synchronized section.
                EventCollector collector = holder.handle.player.collector;
                collector.send(collector.eventTimeFor((PeriodId) collector.periodQueue.currentPeriod), 1013, new EventNotifier(0));
                return;
            }
            case 5: {
                RoutingObserver observer = (RoutingObserver) first;
                AudioDeviceInfo device = (AudioDeviceInfo) second;
                AudioTrackRef track = (AudioTrackRef) observer.track;
                // Nothing happens when no track is attached, and capabilities are resolved only
                // when the routed device differs from the one last recorded, so repeated callbacks
                // for the same device cause no update.
                if (track != null) {
                    SharedHolder receiver = ((AudioOutput) ((OwnerRef) observer.owner).target).receiver;
                    if (receiver != null && !device.equals((AudioDeviceInfo) receiver.current)) {
                        receiver.current = device;
                        Context ctx = (Context) receiver.context;
                        PlaybackAttributes attributes = (PlaybackAttributes) receiver.attributes;
                        receiver.update(OutputCapabilities.resolve(ctx, attributes, device));
                    }
                }
                return;
            }
            case 6: {
                RoutingObserver observer = (RoutingObserver) first;
                // getRoutedDevice can return null, and then nothing is posted; otherwise the
                // device goes to kind 5 on the observer's handler, so the comparison and update
                // run on that handler's thread.
                AudioDeviceInfo device = ((AudioRouting) second).getRoutedDevice();
                if (device != null) {
                    ((Handler) observer.handler).post(new DispatchTask(5, observer, device));
                }
                return;
            }
            case 7: {
                StateHolder holder = (StateHolder) first;
                // The updater's result replaces holder.state before the notification is built, so
                // the state changes even when no notification is posted below.
                Object updated = holder.state = ((StateUpdater) second).apply(holder.state);
                StateNotification notification = new StateNotification(holder, updated, 1);
                LooperHandler looperHandler = (LooperHandler) holder.handlerWrapper;
                // A handler whose looper thread has ended cannot deliver messages, so posting is
                // skipped and listeners miss this change while the stored state is still updated.
                if (looperHandler.handler.getLooper().getThread().isAlive()) {
                    looperHandler.post(notification);
                }
                return;
            }
            case 8: {
                BridgeHelper bridge = (BridgeHelper) first;
                Map map = (Map) second;
                ResultSink sink = (ResultSink) bridge.sink;
                // With no sink attached, the result map is dropped without error.
                if (sink != null) sink.send(map);
                return;
            }
            case 9: {
                BridgeHelper bridge = (BridgeHelper) first;
                String msg = (String) second;
                ResultSink sink = (ResultSink) bridge.sink;
                // The error text is dropped the same way when no sink is attached.
                if (sink != null) sink.sendError("MOBILE_SCANNER_BARCODE_ERROR", msg);
                return;
            }
            case 10: {
                CaptureCallbackRelay relay = (CaptureCallbackRelay) first;
                CameraCaptureSession session = (CameraCaptureSession) second;
                // A fixed sequence id of -1 is passed on, not one taken from the session.
                relay.callback.onCaptureSequenceAborted(session, -1);
                return;
            }
            case 11: {
                UseCaseErrorListener listener = (UseCaseErrorListener) first;
                Set erroringUseCases = (Set) second;
                UseCaseRegistry registry = listener.registry;
                Threads.checkThread();
                synchronized (registry.lock) {
                    // For every failed key, every attached key with the same id is removed, even
                    // if it differs in other fields; for example failed id a against attached keys
                    // with ids a, a and b leaves only the b key.
                    for (final UseCaseKey failed : (Set<UseCaseKey>) erroringUseCases) {
                        Set keys = registry.attached.keySet();
                        // Matches are collected first and removed afterwards, because removing
                        // from a standard map while iterating its key set makes the iterator throw
                        // ConcurrentModificationException.
                        ArrayList<UseCaseKey> removeList = new ArrayList<>();
                        for (Iterator it = keys.iterator(); it.hasNext();) {
                            UseCaseKey key = (UseCaseKey) it.next();
                            if (key.id.equals(failed.id)) {
                                removeList.add(key);
                            }
                        }
                        for (UseCaseKey rem : removeList) {
                            registry.attached.remove(rem);
                        }
                    }
                    Unit unit = Unit.INSTANCE;
                }
                return;
            }
            case 12: {
                CameraClient client = (CameraClient) first;
                StateObserver observer = (StateObserver) second;
                client.cameraInfo().getStateData().removeObserver(observer);
                return;
            }
            case 13: {
                CameraDetails details = (CameraDetails) first;
                StateListener listener = (StateListener) second;
                ObservableState data = details.getStateData();
                // getClass() only forces a NullPointerException here if the state data is null.
                data.getClass();
                ObservableState.assertMainThread("observeForever");
                ObserverEntry wrapper = new ForeverObserver(data, listener);
                LinkedObserverMap observers = data.observers;
                // An existing entry is kept as it is: its value becomes previous and the new
                // wrapper is discarded, so adding the same listener twice never creates a second
                // entry.
                MapEntry existing = observers.find(listener);
                Object previous = null;
                if (existing != null) {
                    previous = existing.value;
                } else {
                    // append a new entry at the tail of the linked map
                    MapEntry added = new MapEntry(listener, wrapper);
                    // The count is raised before linking; when the map was empty head and tail
                    // both point at the new entry, otherwise it is linked after the old tail.
                    observers.entryCount++;
                    MapEntry tail = observers.tail;
                    if (tail == null) {
                        observers.head = added;
                        observers.tail = added;
                    } else {
                        tail.next = added;
                        added.previous = tail;
                        observers.tail = added;
                    }
                }
                ObserverEntry previousWrapper = (ObserverEntry) previous;
                // A listener already registered through a lifecycle-bound entry cannot also be
                // registered this way, so this raises; a repeated registration of the same kind
                // does nothing, and only a brand-new entry is made active at once.
                if (previousWrapper instanceof LifecycleObserverEntry) {
                    Failures.raise("Cannot add the same observer with different lifecycles");
                } else if (previousWrapper == null) {
                    wrapper.activeStateChanged(true);
                }
                return;
            }
            case 14: {
                Repository repository = (Repository) first;
                CameraClient client = (CameraClient) second;
                synchronized (repository.lock) {
                    repository.clients.remove(client);
                    if (repository.clients.isEmpty()) {
                        // getClass() throws NullPointerException when no completer is pending,
                        // which is the case once the last client has already been removed and the
                        // fields cleared.
                        repository.releaseCompleter.getClass();
                        // The pending release completes only when the last client leaves, and both
                        // fields are then cleared.
                        repository.releaseCompleter.complete(null);
                        repository.releaseCompleter = null;
                        repository.releaseFuture = null;
                    }
                }
                return;
            }
            case 15: {
                ((PayloadConsumer) first).accept((Payload) second);
                return;
            }
            case 16: {
                releaseResources();
                return;
            }
            case 17: {
                ((ResultHandler) first).handle((HandlerResult) second);
                return;
            }
            case 18: {
                JobParameters jobParams = (JobParameters) first;
                ConcordJob jobService = (ConcordJob) second;
                // Stays false unless the uploader branch finds queued items it could not send;
                // jobFinished receives it as the request to reschedule the job.
                boolean needReschedule = false;

                try {
                    // Job id 102 takes the uploader branch; every other id runs the network and
                    // VPN check.
                    if (jobParams.getJobId() == 102) {
                        LogUploader logUploader = LogUploader.INSTANCE;
                        try {
                            // A failure inside the locked upload is swallowed, so sending queued
                            // items is still attempted and alone decides the reschedule flag.
                            logUploader.withLock(jobService, new LogUploadTask(jobService, "auto"));
                        } catch (Exception ignored) {
                        }
                        needReschedule = !LogUploader.sendQueued(jobService);
                    } else {
                        ConnectivityManager cm = jobService.getSystemService(ConnectivityManager.class);
                        Network activeNetwork = cm.getActiveNetwork();
                        NetworkCapabilities caps = cm.getNetworkCapabilities(activeNetwork);
                        // When caps is null both unmetered and onVpn stay false.
                        boolean unmetered = caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
                        boolean onVpn = caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                        // vpnUp needs both a VPN transport and the marker file in the app's files
                        // directory; a VPN without the marker counts as not up.
                        boolean vpnUp = onVpn && new File(jobService.getFilesDir(), "vpn-wanted.txt").exists();
                        // nothing to do while the wanted VPN is already the active network
                        if (!vpnUp) {
                            DeviceHelper.restartVpnIfWanted(jobService, true);
                            DeviceHelper.runBackgroundTask(jobService, 14);
                            // The background update runs only on an unmetered network that is not
                            // a VPN and while the service has not been asked to stop.
                            if (unmetered && !onVpn && !jobService.stopRequested) {
                                SubscriptionUpdater.updateInBackground(jobService);
                            }
                        }
                    }
                } catch (Exception ex) {
                    VpnLogger vpnLogger = VpnLogger.INSTANCE;
                    // Only the exception's simple class name is logged, not its message or stack
                    // trace.
                    String className = ex.getClass().getSimpleName();
                    vpnLogger.log(jobService, "фон: " + className, null);
                } finally {
                    // jobFinished is skipped once a stop was requested; otherwise it runs even
                    // after an exception, with whatever reschedule value was set by then.
                    if (!jobService.stopRequested) {
                        jobService.jobFinished(jobParams, needReschedule);
                    }
                }
                return;
            }
            case 19: {
                Intent callbackIntent = (Intent) first;
                ConcordVpnService vpnService = (ConcordVpnService) second;
                String action = callbackIntent.getAction();
                if (Strings.equals(action, "android.intent.action.SCREEN_OFF")) {
                    // A config that waited for the screen to go off is applied now.
                    vpnService.applyPendingConfig();
                } else if (vpnService.xrayRunning) {
                    // elapsedRealtime keeps counting through sleep and ignores wall-clock changes.
                    // For example, a last probe at 100000 ms and a current time of 130000 ms
                    // give 30000 ms, so nothing happens until 60000 ms have passed.
                    long elapsed = SystemClock.elapsedRealtime() - vpnService.probeStartTime;
                    if (elapsed >= 60000L) {
                        vpnService.probeLatency();
                    }
                }
                return;
            }
            case 20: {
                VideoTextureView view = (VideoTextureView) first;
                Uri videoUri = (Uri) second;
                view.awaitingSurface = false;
                view.openUri(videoUri);
                return;
            }
            case 21: {
                PreviewProcessor processor = (PreviewProcessor) first;
                SurfaceOutput config = (SurfaceOutput) second;
                // The output supplies its surface on the processor's executor with a close
                // listener of kind 1; the surface is added to the renderer and recorded under its
                // config.
                Surface configSurface = config.getSurface(processor.executor, new OutputCloseListener(1, processor, config));
                processor.renderer.addOutput(configSurface);
                processor.outputSurfaces.put(config, configSurface);
                return;
            }
            case 22: {
                startPreview();
                return;
            }
            case 23: {
                BridgeHelper bridge = (BridgeHelper) first;
                ScanFrame frame = (ScanFrame) second;
                ((ScannerController) bridge.owner).analyzer.submit(frame);
                return;
            }
            case 24: {
                awaitSurfaceTermination();
                return;
            }
            case 25: {
                DualPreviewProcessor processor = (DualPreviewProcessor) first;
                InputSurfaceRequest channel = (InputSurfaceRequest) second;
                // Counts one more input surface; the checks below require an initialized renderer
                // and a call on the renderer's own thread.
                processor.inputCount++;
                DualGlRenderer glSurface = processor.renderer;
                boolean isMain = channel.primary;
                Size size = channel.resolution;
                GlChecks.checkInitialized(glSurface.initialized, true);
                GlChecks.checkGlThread(glSurface.thread);

                // Primary requests use the primary texture and all others the secondary one; each
                // gets its own SurfaceTexture whose buffers match the request, e.g. 1280 by 720
                // for a 1280x720 resolution.
                int textureId = isMain ? glSurface.primaryTextureId : glSurface.secondaryTextureId;
                SurfaceTexture surfTexture = new SurfaceTexture(textureId);
                surfTexture.setDefaultBufferSize(size.getWidth(), size.getHeight());
                Surface surface = new Surface(surfTexture);

                channel.provideSurface(surface, processor.executor, new DualSurfaceReleaseCallback(processor, surfTexture, surface));

                // Only the secondary texture gets a frame listener on the processor's handler, so
                // only its frames call into the processor directly; the primary one is just
                // stored.
                if (isMain) {
                    processor.primaryTexture = surfTexture;
                } else {
                    processor.secondaryTexture = surfTexture;
                    surfTexture.setOnFrameAvailableListener(processor, processor.handler);
                }
                return;
            }
            case 26: {
                DualPreviewProcessor processor = (DualPreviewProcessor) first;
                SurfaceOutput config = (SurfaceOutput) second;
                // Same as kind 21 except the close listener is built with kind 2 for the dual
                // processor.
                Surface configSurface = config.getSurface(processor.executor, new OutputCloseListener(2, processor, config));
                processor.renderer.addOutput(configSurface);
                processor.outputSurfaces.put(config, configSurface);
                return;
            }
            case 27: {
                SessionController sessionController = (SessionController) first;
                StateUpdate update = (StateUpdate) second;
                // Each update reports how many queued operations it covers, and state is applied
                // only when the count returns to zero; with two outstanding operations, the first
                // update of count 1 leaves 1 and is only recorded, the second brings it to 0 and
                // is applied.
                sessionController.pendingUpdates -= update.operationCount;
                // A discontinuity in any update of the batch is remembered, and the reason from
                // the latest such update wins.
                if (update.hasDiscontinuity) {
                    sessionController.discontinuityReason = update.discontinuityReason;
                    sessionController.hasDiscontinuity = true;
                }
                if (sessionController.pendingUpdates == 0) {
                    MediaTimeline newTimeline = ((PlaybackState) update.state).timeline;
                    // When the timeline goes from non-empty to empty, the masked index and
                    // position are reset to -1 and 0.
                    if (!sessionController.state.timeline.isEmpty() && newTimeline.isEmpty()) {
                        sessionController.maskingIndex = -1;
                        sessionController.maskingPosition = 0L;
                    }
                    if (!newTimeline.isEmpty()) {
                        PlaylistTimeline playlist = (PlaylistTimeline) newTimeline;
                        List timelines = Arrays.asList(playlist.timelines);
                        // The new timeline must hold exactly one child timeline per source holder,
                        // matched by position, before each holder's timeline is replaced.
                        IndexChecks.check(timelines.size() == sessionController.sourceHolders.size());
                        for (int i = 0; i < timelines.size(); i++) {
                            ((SourceHolder) sessionController.sourceHolders.get(i)).timeline = (MediaTimeline) timelines.get(i);
                        }
                    }
                    // Long.MIN_VALUE + 1 is passed on unchanged when no discontinuity position is
                    // computed.
                    long positionUs = -9223372036854775807L;
                    boolean reportDiscontinuity = false;
                    int index = -1;
                    if (sessionController.hasDiscontinuity) {
                        boolean bothEmpty = ((PlaybackState) update.state).timeline.isEmpty() && sessionController.state.timeline.isEmpty();
                        boolean periodChanged = !((PlaybackState) update.state).periodId.equals(sessionController.state.periodId);
                        boolean positionChanged = ((PlaybackState) update.state).positionUs != sessionController.state.discontinuityPositionUs;
                        // A discontinuity is reported only if the timelines are not both empty and
                        // either the period or the position differs from the current state's
                        // discontinuity position.
                        if (!bothEmpty && (periodChanged || positionChanged)) reportDiscontinuity = true;
                        if (reportDiscontinuity) {
                            index = sessionController.currentIndex();
                            // Empty timelines and ad periods use the raw position; otherwise the
                            // period's window offset is added, e.g. an offset of 2,000,000 us and
                            // a position of 500,000 us give 2,500,000 us.
                            if (newTimeline.isEmpty() || ((PlaybackState) update.state).periodId.isAdPeriod()) {
                                positionUs = ((PlaybackState) update.state).positionUs;
                            } else {
                                PlaybackState playbackState = (PlaybackState) update.state;
                                PeriodId periodId = playbackState.periodId;
                                long updatePos = playbackState.positionUs;
                                Object periodUid = periodId.periodUid;
                                PeriodInfo tempPeriod = sessionController.scratchPeriod;
                                newTimeline.getPeriodByUid(periodUid, tempPeriod);
                                positionUs = tempPeriod.windowOffsetUs + updatePos;
                            }
                        }
                    }
                    // The flag is cleared before applying, so the next batch starts without a
                    // pending discontinuity; the recorded reason is left as it is.
                    sessionController.hasDiscontinuity = false;
                    sessionController.applyState((PlaybackState) update.state, 1, reportDiscontinuity, sessionController.discontinuityReason, positionUs, index);
                }
                return;
            }
            case 28: {
                ChainedSink sink = (ChainedSink) first;
                Object item = second;
                ((ChainedSink) sink.next).deliver(item);
                return;
            }
            default: {
                SuspendedCall call = (SuspendedCall) first;
                TaskDispatcher dispatcher = (TaskDispatcher) second;
                // Every kind without its own case resumes the suspended call on the dispatcher
                // with Unit as its result.
                call.resumeOn(dispatcher, Unit.INSTANCE);
                return;
            }
        }
    }

    /**
     * The released flag makes the pool, collector and session cleanup run at most once per state,
     * while the executor shutdown, thread quit and completion run on every call.
     */
    private final void releaseResources() {
        Controller element = (Controller) first;
        ReleaseCompleter completer = (ReleaseCompleter) second;

        SessionState cameraState = element.state;
        if (!((AtomicBoolean) cameraState.released).getAndSet(true)) {
            FramePool texturePool = (FramePool) cameraState.framePool;
            texturePool.getClass();
            // The pool is disabled before its lock is taken, then its pending frame, count and
            // frames are cleared under the lock.
            texturePool.enabled = false;
            synchronized (texturePool.lock) {
                texturePool.pending = null;
                texturePool.count = 0;
                texturePool.frames.clear();
                Unit unit = Unit.INSTANCE;
            }

            SharedHolder cameraProvider = (SharedHolder) cameraState.cameraIdCollector;
            cameraProvider.getClass();
            Log.i("PipePresenceSrc", "Stopping camera ID flow collection.");
            // compareAndSet lets only the first caller that sees the collector active cancel its
            // job; the current reference is cleared only on that path.
            if (((AtomicBoolean) cameraProvider.active).compareAndSet(true, false)) {
                CancellableJob deferred = (CollectorJob) cameraProvider.current;
                if (deferred != null) deferred.cancel(null);
                cameraProvider.current = null;
            }

            // The session is closed only when isInitialized reports true; closing an already
            // closed session throws IllegalStateException.
            if (((LazyValue) cameraState.lazySession).isInitialized()) {
                SessionResources session = (SessionResources) ((LazyValue) cameraState.lazySession).getValue();
                synchronized (session.lock) {
                    if (session.closed) throw new IllegalStateException("Check failed.");
                    CameraPool cameraPool = (CameraPool) session.owner.poolRef.get();
                    // The pool is fetched from the owner's reference and released inside the
                    // session lock, before closed is set.
                    cameraPool.release();
                    session.closed = true;
                }
            }
        }

        if (element.handlerThread != null) {
            Executor bgExecutor = element.executor;
            if (bgExecutor instanceof LockedExecutor) {
                LockedExecutor lockedExecutor = (LockedExecutor) bgExecutor;
                synchronized (lockedExecutor.lock) {
                    // The delegate is shut down under the executor's lock unless it already is;
                    // executors of other types are not shut down here.
                    if (!lockedExecutor.delegate.isShutdown()) lockedExecutor.delegate.shutdown();
                }
            }
            element.handlerThread.quit();
        }

        // The completer is completed last and on every call, even when the released flag was
        // already set.
        completer.complete(null);
    }

    /**
     * Gives the request a new input surface backed by the renderer's single texture and sized to
     * the request's resolution; it must run on the renderer's thread after initialization.
     */
    private final void startPreview() {
        PreviewProcessor channel = (PreviewProcessor) first;
        InputSurfaceRequest info = (InputSurfaceRequest) second;

        channel.inputCount++;
        GlRenderer glSurface = channel.renderer;
        GlChecks.checkInitialized(glSurface.initialized, true);
        GlChecks.checkGlThread(glSurface.thread);

        int textureId = glSurface.textureId;
        SurfaceTexture surfTexture = new SurfaceTexture(textureId);
        surfTexture.setDefaultBufferSize(info.resolution.getWidth(), info.resolution.getHeight());
        Surface surface = new Surface(surfTexture);

        ProcessorExecutor executor = channel.executor;
        ProcessorCallback callback = new ProcessorCallback(3, channel, info);
        TransformInfo transformInfo;
        // The listener and executor are set under the request's lock while the current
        // transformation info is read, so info already present is delivered right away below and
        // later info goes through the listener.
        synchronized (info.lock) {
            info.transformationListener = callback;
            info.listenerExecutor = executor;
            transformInfo = info.transformationInfo;
        }
        if (transformInfo != null) {
            executor.execute(new TransformNotifier(callback, transformInfo, 0));
        }

        info.provideSurface(surface, channel.executor, new SurfaceReleaseCallback(channel, info, surfTexture, surface));
        // Frames from this texture call back into the processor on its handler.
        surfTexture.setOnFrameAvailableListener(channel, channel.handler);
    }

    /**
     * Blocks the calling thread until the termination future finishes, then lowers the active
     * count and logs it with the total. Any exception, interruption included, is logged with the
     * stack trace captured earlier and rethrown as IllegalArgumentException with the closed flag
     * and use count read under the surface's lock.
     */
    private final void awaitSurfaceTermination() {
        DeferredSurface surface = (DeferredSurface) first;
        String stackTrace = (String) second;
        try {
            surface.terminationFuture.get();
            surface.logCounts(DeferredSurface.activeCount.decrementAndGet(), DeferredSurface.totalCount.get(), "Surface terminated");
        } catch (Exception e) {
            Logging.error("DeferrableSurface", "Unexpected surface termination for " + surface + "\nStack Trace:\n" + stackTrace);
            synchronized (surface.lock) {
                throw new IllegalArgumentException(String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", surface, surface.closed, surface.useCount), e);
            }
        }
    }
}
