/*
 * A task posted for later. Kind 8, TimeoutScheduler's timeout, tells its WorkController to stop the token's work.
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
        ((TimeoutScheduler) this.first).workController.stopWork((WorkToken) this.second);
    }
}
