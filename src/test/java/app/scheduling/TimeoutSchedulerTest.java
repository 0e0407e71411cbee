/*
 * Checks, on Robolectric's paused main looper, that a scheduled token reaches the stop callback
 * only once ninety minutes have passed, and that cancelling removes a pending timeout.
 */
package app.scheduling;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import core.WorkToken;

import execution.HandlerScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TimeoutSchedulerTest {
    @Test
    public void stopsScheduledWorkAfterNinetyMinutesUnlessCancelled() {
        List<WorkToken> stopped = new ArrayList<>();
        TimeoutScheduler scheduler = new TimeoutScheduler(new HandlerScheduler(new Handler(Looper.getMainLooper())), stopped::add);
        WorkToken kept = new WorkToken();
        WorkToken cancelled = new WorkToken();
        scheduler.schedule(kept);
        scheduler.schedule(cancelled);
        scheduler.cancel(cancelled);
        // Cancelling a token that was never scheduled must leave the other timeouts untouched.
        scheduler.cancel(new WorkToken());
        ShadowLooper.idleMainLooper(89, TimeUnit.MINUTES);
        assertEquals(List.of(), stopped);
        // The one remaining minute reaches the deadline, so only kept is stopped.
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertEquals(List.of(kept), stopped);
    }
}
