/*
 * Drives MainActivity through its channels in Robolectric as the Dart side would: each test sends
 * a NativeCall through Channels, drains the plugin executor and main looper, and compares the text
 * that Reply recorded. The launched package is given one signature made from BYTES, so its
 * certificate digest is fixed and downloaded packages can be matched or mismatched against it.
 */
package com.tradingjournal.trading_journal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;

import channel.Channels;
import channel.NativeCall;

import common.ResultCallback;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String[] ALERTS = {"android.permission.POST_NOTIFICATIONS"};
    static final byte[] BYTES = {1, 2, 3};
    /**
     * The digest the tests expect both for the signature made from BYTES and for a file holding
     * BYTES, since the signature's bytes and the file's bytes are the same three values.
     */
    static final String SHA256 = "039058c6f2c0cb492c533b0a4d14ef77cc0f78abccced5287d84a1a2011cfb81";
    MainActivity activity;
    ShadowPackageManager packages;
    Reply reply;

    /**
     * Keeps only the last outcome, and only the error code, so assertions read like
     * "error:digest"; text stays null until some reply arrives.
     */
    static final class Reply implements ResultCallback {
        String text;

        public void success(Object result) {
            text = "success:" + result;
        }

        public void error(String code, String message, Object details) {
            text = "error:" + code;
        }

        public void notImplemented() {
            text = "notImplemented";
        }
    }

    @Before
    public void launch() {
        // The VIEW intent's data is what initial on the intent channel replies.
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("tj://trade/1"))).setup().get();
        packages = shadowOf(activity.getPackageManager());
        packages.getInternalMutablePackageInfo(activity.getPackageName()).signatures = new Signature[]{new Signature(BYTES)};
    }

    String send(String channel, String method, Object arguments) throws Exception {
        reply = new Reply();
        Channels.send(channel, new NativeCall(method, arguments), reply);
        // Waits on an empty task submitted to the plugin executor after the call, then idles the
        // main looper so replies posted through runOnUiThread land before text is read.
        activity.pluginState.executor.submit(() -> { }).get();
        shadowOf(activity.getMainLooper()).idle();
        return reply.text;
    }

    String call(String method, Object arguments) throws Exception {
        return send(MainActivity.PLUGIN_CHANNEL, method, arguments);
    }

    @Test
    public void infoRepliesBuildAndCertificateOrIdentityError() throws Exception {
        assertEquals("success:{build=7, certificate_sha256=" + SHA256 + "}", call("info", null));
        // Without signatures the info call cannot produce a certificate digest and replies the
        // identity error.
        packages.getInternalMutablePackageInfo(activity.getPackageName()).signatures = null;
        assertEquals("error:identity", call("info", null));
    }

    @Test
    public void enableAlertsAsksOnceAndRepliesWithTheAnswer() throws Exception {
        // No reply yet: the call is waiting on the permission request it made with code 4192.
        assertEquals(null, call("enableAlerts", null));
        Reply first = reply;
        assertEquals(4192, shadowOf(activity).getLastRequestedPermission().requestCode);
        // A second request while the first is pending is refused at once.
        assertEquals("error:busy", call("enableAlerts", null));
        shadowOf(activity.getApplication()).grantPermissions(ALERTS);
        activity.onRequestPermissionsResult(4192, ALERTS, new int[]{0});
        // The permission result answers the first call's reply object, not the latest one.
        assertEquals("success:true", first.text);
        assertEquals("success:true", call("enableAlerts", null));
    }

    @Test
    public void initialRepliesIntentDataAndOtherCallsAreNotImplemented() throws Exception {
        assertEquals("success:tj://trade/1", send(MainActivity.INTENT_CHANNEL, "initial", null));
        assertEquals("notImplemented", send(MainActivity.INTENT_CHANNEL, "info", null));
        assertEquals("notImplemented", call("initial", null));
        assertEquals("notImplemented", call(null, null));
        // A second activity re-registers both channel names, and without intent data its initial
        // replies null.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("success:null", send(MainActivity.INTENT_CHANNEL, "initial", null));
    }

    @Test
    public void announceNotifiesOnlyOfANewerBuild() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(ALERTS);
        // 7 equals the installed build, so nothing is posted.
        assertEquals("success:false", call("announcePublishedUpdate", Map.of("build", 7, "version", "1.0.7")));
        assertEquals("success:true", call("announcePublishedUpdate", Map.of("build", 8, "version", "1.0.8")));
        assertEquals(1, shadowOf(activity.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void openVerifiedUpdateInstallsOnlyAMatchingPackage() throws Exception {
        File file = File.createTempFile("update", ".apk");
        Files.write(file.toPath(), BYTES);
        Map<String, String> args = Map.of("path", file.getPath(), "sha256", SHA256);
        // No archive info is registered for the path yet, so the package check refuses it after
        // the digest passes.
        assertEquals("error:package", call("openVerifiedUpdate", args));
        PackageInfo archive = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        archive.signatures = new Signature[]{new Signature(new byte[]{9})};
        packages.setPackageArchiveInfo(file.getPath(), archive);
        assertEquals("error:certificate", call("openVerifiedUpdate", args));
        // A wrong digest is refused before any package check.
        assertEquals("error:digest", call("openVerifiedUpdate", Map.of("path", file.getPath(), "sha256", "00")));
        // A missing file fails the readability check first.
        assertEquals("error:unreadable", call("openVerifiedUpdate", Map.of("path", file.getPath() + "x", "sha256", "00")));
        archive.signatures = new Signature[]{new Signature(BYTES)};
        assertEquals("success:true", call("openVerifiedUpdate", args));
        // The successful call left exactly one installer session.
        assertEquals(1, activity.getPackageManager().getPackageInstaller().getAllSessions().size());
    }
}
