/*
 * Posts one delayed task per work token on a Handler and lets it be withdrawn before it fires.
 * schedule records the task under its token, then posts it with a fixed delay. cancel takes the
 * task out of the map and removes it from the Handler's queue.
 */
package app.scheduling;

import common.DeferredTask;

import core.WorkToken;

import execution.HandlerScheduler;

import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import runtime.Checks;

import workers.WorkController;

public final class TimeoutScheduler {
    public final WorkController workController;
    public final HandlerScheduler handlerScheduler;
    public final LinkedHashMap pendingRunnables;
    public final Object lock;
    public final long timeoutMillis;

    public TimeoutScheduler(HandlerScheduler runnableScheduler, WorkController workController) {
        Checks.checkParameter(runnableScheduler, "runnableScheduler");
        this.handlerScheduler = runnableScheduler;
        this.workController = workController;
        // The delay is fixed: 90 minutes is 5,400,000 ms.
        this.timeoutMillis = TimeUnit.MINUTES.toMillis(MAX_TIMEOUT_MINUTES);
        this.lock = new Object();
        this.pendingRunnables = new LinkedHashMap();
    }

    public final void cancel(WorkToken token) {
        Checks.checkParameter(token, "token");
        Runnable runnable;
        // The lock covers only the map; the Handler calls run outside it.
        synchronized (this.lock) {
            runnable = (Runnable) this.pendingRunnables.remove(token);
        }
        // A token that was never scheduled, or was already cancelled, finds no runnable, so
        // nothing is removed.
        if (runnable != null) {
            this.handlerScheduler.handler.removeCallbacks(runnable);
        }
    }

    public final void schedule(WorkToken token) {
        DeferredTask task = new DeferredTask(8, this, token);
        synchronized (this.lock) {
            // Scheduling a token that is already present replaces its map entry with the new task.
            this.pendingRunnables.put(token, task);
        }
        this.handlerScheduler.handler.postDelayed(task, this.timeoutMillis);
    }

    private static final long MAX_TIMEOUT_MINUTES = 90L;
}
