/*
 * Receives one result for a frame, stores it in the inherited deferred, and lets the last of the
 * frame's pending results advance the owning FrameTracker. A success becomes a SharedOutput
 * completed as ResultSuccess, while null or a ResultFailure is completed as a ResultSuccess
 * wrapping a ResultFailure code. The per-frame pending counter, the tracker's pendingStreams
 * counter and its state are changed only through atomic operations.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class ResponseObserver extends FrameResultHandler implements ResultCallback {
    /**
     * Shared by the observers of one frame; the observer that brings it to zero runs the
     * completion step.
     */
    public final AtomicCounter pending;
    public final FrameTracker owner;
    public final int index;
    public final int total;

    public ResponseObserver(FrameTracker owner, int index, int total, AtomicCounter pending) {
        this.owner = owner;
        this.index = index;
        this.total = total;
        this.pending = pending;
    }

    @Override
    public final void onResult(Object object) {
        SharedOutput output;
        boolean failed = object instanceof ResultFailure;
        // Anything other than null or a ResultFailure must be Unwrappable, or this cast throws
        // ClassCastException.
        Unwrappable value = (Unwrappable) (!failed && object != null ? object : null);
        if (value != null) {
            if (value instanceof SharedOutput) {
                // An existing SharedOutput, whether given directly or unwrapped, is acquired
                // before it is handed on. A plain value is instead wrapped in a new SharedOutput
                // with a PrefsProvider.
                output = ((SharedOutput) value).acquire();
            } else {
                output = (SharedOutput) value.unwrapAs(KotlinClasses.of(SharedOutput.class));
                if (output != null) {
                    output = output.acquire();
                } else {
                    PrefsProvider preferences = new PrefsProvider(value);
                    output = new SharedOutput(value, preferences);
                }
            }
            // complete returns false when the deferred already holds a result; the output just
            // obtained is then released here instead of being stored.
            if (!this.deferred.complete(new ResultSuccess(output))) {
                if (!(output instanceof AutoCloseable)) {
                    if ((Object) output instanceof ExecutorService) {
                        ExecutorService executor = (ExecutorService) (Object) output;
                        // The common pool is left running.
                        if (executor != ForkJoinPool.commonPool()) {
                            boolean terminated = executor.isTerminated();
                            if (!terminated) {
                                executor.shutdown();
                                boolean interrupted = false;
                                // Waits in one-day steps until the executor terminates. The first
                                // interrupt escalates to shutdownNow, and the interrupt flag is
                                // restored afterwards so callers still see it.
                                while (!terminated) {
                                    try {
                                        terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
                                    } catch (InterruptedException exception) {
                                        if (!interrupted) {
                                            executor.shutdownNow();
                                            interrupted = true;
                                        }
                                    }
                                }
                                if (interrupted) {
                                    Thread.currentThread().interrupt();
                                }
                            }
                        }
                    } else {
                        CloseErrors.notCloseable();
                        return;
                    }
                } else {
                    output.close();
                }
            }
        } else {
            ResultDeferred reference = this.deferred;
            // In this branch the object is null or a ResultFailure: null gets code 2 and a failure
            // keeps its own code. The deferred still receives a ResultSuccess wrapping it.
            int code = !failed && object != null ? 1 : object == null ? 2 : ((ResultFailure) object).code;
            ResultFailure ios = new ResultFailure(code);
            reference.complete(new ResultSuccess(ios));
        }
        AtomicCounter counter = this.pending;
        counter.getClass();
        // Only the observer that takes pending from 1 to 0 continues past this point.
        if (AtomicCounter.UPDATER.decrementAndGet(counter) == 0) {
            FrameTracker observer = this.owner;
            Iterator listeners = this.owner.listeners.iterator();
            listeners.getClass();
            // Completion expects the owner to have no listeners; if it has one,
            // ThrowHelper.unexpected is called instead.
            if (listeners.hasNext()) {
                listeners.next().getClass();
                ThrowHelper.unexpected();
            } else {
                AtomicCounter counter2 = this.owner.pendingStreams;
                counter2.getClass();
                // The tracker-level count drops only after this frame's pending count reached
                // zero, and the stage moves only when the tracker count also reaches zero.
                if (AtomicCounter.UPDATER.decrementAndGet(counter2) == 0) {
                    AtomicState trigger = this.owner.state;
                    Object content;
                    FrameStage status;
                    // Compare-and-set loop: it reads the current stage and computes the next one
                    // (STARTED to STREAM_RESULTS_COMPLETE, FRAME_INFO_COMPLETE to COMPLETE). It
                    // retries if another thread changed the stage in between, and any other stage
                    // throws IllegalStateException.
                    do {
                        content = trigger.value;
                        status = (FrameStage) content;
                        switch (status) {
                            case STARTED: {
                                status = FrameStage.STREAM_RESULTS_COMPLETE;
                                break;
                            }
                            case FRAME_INFO_COMPLETE: {
                                status = FrameStage.COMPLETE;
                                break;
                            }
                            default: {
                                throw new IllegalStateException("Unexpected frame state for " + observer + "! State is " + status + " ");
                            }
                        }
                    } while (!trigger.compareAndSet(content, status));
                    Iterator remaining = observer.listeners.iterator();
                    remaining.getClass();
                    if (remaining.hasNext()) {
                        remaining.next().getClass();
                        ThrowHelper.unexpected();
                    } else {
                        // Listeners are checked again after the transition, and once more when the
                        // frame reached COMPLETE.
                        if (status == FrameStage.COMPLETE) {
                            Iterator completed = observer.listeners.iterator();
                            completed.getClass();
                            if (completed.hasNext()) {
                                completed.next().getClass();
                                ThrowHelper.unexpected();
                            }
                        }
                    }
                }
            }
        }
    }
}
