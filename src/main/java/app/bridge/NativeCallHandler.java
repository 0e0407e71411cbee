/*
 * Answers method-channel calls from the host activity, with the set of calls chosen by the kind
 * given at construction. Kind 0 serves the plugin calls through the activity's PluginState. The
 * "info" call returns app identity at once. The "enableAlerts" call may park its result while a
 * notification permission request is open. The two update calls go to the state's single-thread
 * executor. Any other kind answers only "initial", with the data string of the activity's intent.
 */
package app.bridge;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import channel.CallHandler;
import channel.NativeCall;

import collections.MapUtils;

import com.tradingjournal.trading_journal.MainActivity;

import common.ResultCallback;

import core.CallTask;

import java.util.LinkedHashMap;

import model.KeyValue;

import runtime.Checks;

import update.UpdateChecker;

public final class NativeCallHandler implements CallHandler {

    /**
     * Selects the call set in onMethodCall: 0 for the plugin calls, any other value for the
     * "initial" call alone.
     */
    public final int kind;
    public final MainActivity activity;

    public NativeCallHandler(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void onMethodCall(NativeCall call, ResultCallback result) {
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0:
                Checks.checkParameter(mainActivity, "this$0");
                Checks.checkParameter(call, "call");
                // The activity must already hold its plugin state when a call arrives, and
                // checkNotNull guards that.
                PluginState pluginState = mainActivity.pluginState;
                Checks.checkNotNull(pluginState);
                String method = call.method;
                // A null method name skips the dispatch block and gets the notImplemented reply.
                if (method != null) {
                    MainActivity hostActivity = pluginState.activity;
                    // Only the two update calls fall through to the background executor.
                    dispatch: {
                        // The string hash only picks a candidate case; each case still compares
                        // with equals, so another name with the same hash leaves the block and
                        // gets notImplemented.
                        switch (method.hashCode()) {
                            case -1933721426:
                                if (!method.equals("announcePublishedUpdate")) {
                                    break dispatch;
                                }
                                break;
                            case -66963813:
                                if (!method.equals("openVerifiedUpdate")) {
                                    break dispatch;
                                }
                                break;
                            case 3237038:
                                if (method.equals("info")) {
                                    try {
                                        // The version code and the certificate digest both come
                                        // from this one PackageInfo. Any exception while reading
                                        // them is answered as an "identity" error instead of
                                        // propagating.
                                        PackageInfo packageInfo = UpdateChecker.packageInfoOf(hostActivity);
                                        KeyValue[] entries = new KeyValue[2];
                                        entries[0] = new KeyValue("build", UpdateChecker.versionCodeOf(packageInfo));
                                        entries[1] = new KeyValue("certificate_sha256", UpdateChecker.certificateSha256Of(packageInfo));
                                        // The map is sized for two entries and, being linked,
                                        // keeps "build" before "certificate_sha256" for the
                                        // caller.
                                        LinkedHashMap map = new LinkedHashMap<>(MapUtils.capacityFor(2));
                                        MapUtils.putAll(map, entries);
                                        result.success(map);
                                        return;
                                    } catch (Exception ignored) {
                                        result.error("identity", "App identity unavailable", null);
                                        return;
                                    }
                                }
                                break dispatch;
                            case 2084718074:
                                if (!method.equals("enableAlerts")) {
                                    break dispatch;
                                }
                                // A stored result marks a permission request in flight. A second
                                // call is refused here so the first caller's callback is not
                                // overwritten.
                                if (pluginState.pendingResult != null) {
                                    result.error("busy", "Permission request already open", null);
                                    return;
                                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && hostActivity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                                    // The answer is delivered later through the permission result callback.
                                    pluginState.pendingResult = result;
                                    // The permission is asked for only on API 33 and later when
                                    // the check returns anything but granted. The request
                                    // code lets the outcome be matched to this request.
                                    hostActivity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 4192);
                                    return;
                                } else {
                                    // On older releases, or once the permission is granted, the
                                    // current alert status is returned at once.
                                    result.success(UpdateChecker.alertStatus(hostActivity));
                                    return;
                                }
                            default:
                                break dispatch;
                        }
                        // Only the two update names reach this line. Because the executor has a
                        // single thread, each task runs only after any update task queued before
                        // it.
                        pluginState.executor.execute(new CallTask(pluginState, call, result, 1));
                        return;
                    }
                }
                result.notImplemented();
                return;
            default:
                Checks.checkParameter(mainActivity, "this$0");
                Checks.checkParameter(call, "call");
                if (Checks.areEqual(call.method, "initial")) {
                    // Replies with the data URI string of the activity's current intent, or null
                    // when that intent has no data.
                    result.success(mainActivity.getIntent().getDataString());
                    return;
                } else {
                    result.notImplemented();
                    return;
                }
        }
    }
}
