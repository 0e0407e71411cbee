/*
 * Bundles a work scheduler, a handler-based runnable scheduler and a time source, fixed at
 * construction, with a mutable map of running work. All four are exposed as fields for other code
 * to use.
 */
package app.scheduling;

import execution.HandlerScheduler;

import java.util.HashMap;

import jobs.LogTags;
import jobs.TimeSource;

public final class DelayedWorkTracker {
    public static final String TAG = LogTags.tagFor("DelayedWorkTracker");

    public final HandlerScheduler mRunnableScheduler;

    public final WorkScheduler mScheduler;

    public final TimeSource mClock;

    public final HashMap mRunningWorks = new HashMap();

    public DelayedWorkTracker(WorkScheduler scheduler, HandlerScheduler runnableScheduler, TimeSource clock) {
        this.mScheduler = scheduler;
        this.mRunnableScheduler = runnableScheduler;
        this.mClock = clock;
    }
}
