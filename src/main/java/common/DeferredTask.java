/*
 * A task posted for later, with what the kind chosen at construction needs. Kind 8 is the timeout of
 * TimeoutScheduler: it tells the scheduler's WorkController to stop the token's work.
 */
package common;

import app.scheduling.TimeoutScheduler;

import core.WorkToken;

public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public DeferredTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        ((TimeoutScheduler) this.first).workClock.stopWork((WorkToken) this.second);
    }
}
