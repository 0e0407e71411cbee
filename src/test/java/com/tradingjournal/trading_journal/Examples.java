/*
 * The README's examples, left out of the default test run.
 */
package com.tradingjournal.trading_journal;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import app.scheduling.DelayedWorkTracker;
import app.scheduling.TimeoutScheduler;
import app.scheduling.WorkScheduler;

import core.WorkToken;

import execution.HandlerScheduler;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import jobs.TimeSource;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class Examples extends MainActivityTest {
    @Test
    public void start() throws Exception {
        // Each space-separated entry of the calls property is a method name, optionally followed
        // by a colon and comma-separated key=value pairs; without the property it sends info, then
        // initial.
        for (String given : System.getProperty("calls", "info initial").split(" ")) {
            // The limit of 2 keeps any later colon inside the argument text:
            // "announcePublishedUpdate:build=8,version=1.0.8" gives method announcePublishedUpdate
            // with build 8 and version 1.0.8.
            String[] parts = given.split(":", 2);
            HashMap<String, String> args = new HashMap<>();
            for (String pair : parts.length > 1 ? parts[1].split(",") : new String[0]) {
                args.put(pair.split("=")[0], pair.split("=")[1]);
            }
            if (args.containsKey("path")) {
                // The OS reads the downloaded package as this one, signed alike.
                packages.setPackageArchiveInfo(args.get("path"), packages.getInternalMutablePackageInfo(activity.getPackageName()));
            }
            // Each call goes to both channels, so the output shows which one answers and which
            // replies notImplemented.
            for (String channel : new String[]{MainActivity.PLUGIN_CHANNEL, MainActivity.INTENT_CHANNEL}) {
                send(channel, parts[0], args);
                // A waiting pendingResult means enableAlerts asked for permission; answering with
                // its request code releases that reply before printing.
                if (activity.pluginState.pendingResult != null) {
                    // The user allows notifications when the system asks.
                    shadowOf(activity.getApplication()).grantPermissions(ALERTS);
                    activity.onRequestPermissionsResult(4192, ALERTS, new int[]{0});
                }
                System.out.println(channel + " " + given + " -> " + reply.text);
            }
        }
    }

    @Test
    public void scheduling() {
        HandlerScheduler handlerScheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()));
        WorkToken first = new WorkToken();
        WorkToken second = new WorkToken();
        TimeoutScheduler scheduler = new TimeoutScheduler(handlerScheduler, token -> System.out.println("stop work of " + (token == first ? "first" : "second")));
        scheduler.schedule(first);
        scheduler.schedule(second);
        scheduler.cancel(second);
        // Ninety minutes reaches the first token's timeout; the second was cancelled, so only
        // "stop work of first" is printed.
        ShadowLooper.idleMainLooper(90, TimeUnit.MINUTES);
        // Prints TAG of a tracker built from empty WorkScheduler and TimeSource implementations.
        System.out.println("tracker " + new DelayedWorkTracker(new WorkScheduler() { }, handlerScheduler, new TimeSource() { }).TAG);
    }
}
