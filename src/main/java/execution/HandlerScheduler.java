/*
 * Runs tasks through the Handler that it wraps.
 */
package execution;

import android.os.Handler;

public final class HandlerScheduler {
    public final Handler handler;

    public HandlerScheduler(Handler handler) {
        this.handler = handler;
    }
}
