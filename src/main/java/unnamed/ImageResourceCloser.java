/*
 * Closes, at most once, the share of resources that one frame bundle holds. The constructor
 * records a key for each entry index in the bundle. closeResources then drops one reference from
 * the bundle's shared resource and one from each recorded entry. When a count reaches zero it
 * marks that result closed and releases the value it held. close runs this explicitly, and
 * finalize runs it as a fallback and logs a leak when the object was never closed.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class ImageResourceCloser implements AutoCloseable {
    public final FrameBundle config;
    public final Set closableIds;
    /**
     * Set by the first closeResources call; later calls find it already set and return without
     * touching any count.
     */
    public final OnceFlag closed;

    public ImageResourceCloser(FrameBundle config) {
        EntryList entries = config.entries;
        // Presizes the key list from the entry count, then walks the entries once and collects
        // each index as a ResourceKey.
        ArrayList closableIds = new ArrayList<>(Iterables.sizeOrDefault(entries));
        ListIterator listIterator = entries.listIterator(0);
        while (true) {
            ListCursor cursor = (ListCursor) listIterator;
            if (!cursor.hasNext()) {
                break;
            }

            int index = ((ResourceEntry) cursor.next()).index;
            ResourceKey closableId = new ResourceKey(index);
            closableIds.add(closableId);
        }

        Set ids = Lists.toSet(closableIds);
        this.config = config;
        this.closableIds = ids;

        closableIds = new ArrayList<>(Iterables.sizeOrDefault(entries));
        ListIterator listIterator2 = entries.listIterator(0);
        while (true) {
            ListCursor cursor2 = (ListCursor) listIterator2;
            if (!cursor2.hasNext()) {
                break;
            }

            int total = ((ResourceEntry) cursor2.next()).total;
            OutputKey outputKey = new OutputKey(total);
            closableIds.add(outputKey);
        }

        Lists.toSet(closableIds);

        this.closed = Flags.create(false);
    }

    /**
     * Returns true only for the call that actually performed the release, and false for every
     * later call.
     */
    public final boolean closeResources() {
        if (!this.closed.trySet()) {
            return false;
        }

        FrameBundle bundle = this.config;
        SharedResource shared = bundle.shared;
        EntryList entries = bundle.entries;
        RefCount sharedCount = shared.refCount;
        sharedCount.getClass();
        // Whichever holder drops the last reference releases the shared resource, and completing
        // its result with a ClosedMarker signals that it is closed.
        if (RefCount.COUNT.decrementAndGet(sharedCount) == 0) {
            ResultFuture sharedResult = shared.result;
            ClosedMarker marker = new ClosedMarker(2);
            sharedResult.complete(new Outcome(marker));
        }
        int count = entries.length();
        for (int i = 0; i < count; i++) {
            ResourceEntry entry = (ResourceEntry) entries.get(i);
            ResourceKey key = new ResourceKey(entry.index);
            // Only entries whose index was recorded at construction are released, so this closer
            // decrements each entry at most once.
            if (this.closableIds.contains(key)) {
                RefCount entryCount = entry.refCount;
                entryCount.getClass();
                if (RefCount.COUNT.decrementAndGet(entryCount) == 0) {
                    ResultFuture entryResult = entry.result;
                    ClosedMarker marker = new ClosedMarker(2);
                    entryResult.complete(new Outcome(marker));
                    // After completion the result is read back. A finished, uncancelled value that
                    // is neither a marker nor null is the resource to release; anything else
                    // leaves nothing to free.
                    ResultFuture future = entry.result;
                    boolean done = future.isDone();
                    Object object3 = null;
                    if (done && !future.isCancelled()) {
                        Object value = ((Outcome) future.getDone()).value;
                        if (!(value instanceof ClosedMarker) && value != null) {
                            object3 = value;
                        }
                    }
                    Releasable resource = (Releasable) object3;
                    if (resource != null) {
                        // AutoCloseable resources are closed directly, and executors are shut down
                        // and awaited; any other non-null type goes to Checks.fail.
                        if (resource instanceof AutoCloseable) {
                            resource.close();
                        } else if ((Object) resource instanceof ExecutorService) {
                            ExecutorService service = (ExecutorService) (Object) resource;
                            // The common ForkJoinPool is shared by the whole process, so it is
                            // never shut down here.
                            if (service != ForkJoinPool.commonPool()) {
                                boolean terminated = service.isTerminated();
                                if (!terminated) {
                                    service.shutdown();
                                    boolean interrupted = false;
                                    // Waits in day-long steps until the executor terminates. The
                                    // first interrupt escalates to shutdownNow, later interrupts
                                    // are absorbed, and the loop keeps waiting for termination.
                                    while (!terminated) {
                                        try {
                                            terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                        } catch (InterruptedException interruptedException) {
                                            if (!interrupted) {
                                                service.shutdownNow();
                                                interrupted = true;
                                            }
                                        }
                                    }
                                    // The interrupt that was swallowed is restored, so callers
                                    // still see the thread as interrupted.
                                    if (interrupted) {
                                        Thread.currentThread().interrupt();
                                    }
                                }
                            }
                        } else {
                            Checks.fail();
                        }
                    }
                }
            }
        }
        return true;
    }

    @Override
    public final void close() {
        closeResources();
    }

    @Override
    public final void finalize() {
        boolean leaked;
        // A true result here means the owner never called close, so the finalizer did the release
        // and the leak is logged.
        leaked = this.closeResources();
        if (leaked) {
            String message = "Failed to close ";
            message = message + this + "! This indicates a memory leak and could cause the camera to stall, or images to be lost.";
            Log.e("", message);
        }
    }

    @Override
    public final String toString() {
        return this.config.toString();
    }
}
