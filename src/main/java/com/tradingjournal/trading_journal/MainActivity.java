/*
 * The host activity: registers both method channels and answers the permission that "enableAlerts" asks.
 */
package com.tradingjournal.trading_journal;

import android.app.Activity;
import android.os.Bundle;

import app.bridge.NativeCallHandler;
import app.bridge.PluginState;

import channel.Channels;

import common.ResultCallback;

import update.UpdateChecker;

public class MainActivity extends Activity {
    public static final String PLUGIN_CHANNEL = "trading_journal/plugin";
    public static final String INTENT_CHANNEL = "trading_journal/intent";

    /**
     * Holds state shared with both handlers; pendingResult keeps the enableAlerts reply while its
     * permission request is open.
     */
    public PluginState pluginState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the handlers are registered, so no call through Channels finds it unset;
        // registering again under the same names replaces an earlier activity's handlers.
        this.pluginState = new PluginState(this);
        Channels.register(PLUGIN_CHANNEL, new NativeCallHandler(this, 0));
        Channels.register(INTENT_CHANNEL, new NativeCallHandler(this, 1));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ResultCallback pending = this.pluginState.pendingResult;
        // Only the request code used by enableAlerts, with a reply still waiting, is answered; the
        // slot is cleared first, and the reply reads the actual alert status rather than
        // grantResults.
        if (requestCode == 4192 && pending != null) {
            this.pluginState.pendingResult = null;
            pending.success(UpdateChecker.alertStatus(this));
        }
    }
}
