/*
 * Holds what the plugin calls share for one activity: the host activity, a single-thread executor
 * that runs queued tasks one at a time in submission order, and the result waiting for a
 * permission answer.
 */
package app.bridge;

import com.tradingjournal.trading_journal.MainActivity;

import common.ResultCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import runtime.Checks;

import update.UpdateChecker;

public final class PluginState {
        public static final UpdateChecker identity = new UpdateChecker(2);
        public final ExecutorService executor = Executors.newSingleThreadExecutor();
        public final MainActivity activity;
        /**
         * Non-null while a notification permission request is open; enableAlerts refuses new calls
         * while it is set.
         */
        public ResultCallback pendingResult;

        public PluginState(MainActivity activity) {
            Checks.checkParameter(activity, "activity");
            this.activity = activity;
        }
    }
