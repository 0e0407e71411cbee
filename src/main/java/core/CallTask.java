/*
 * Carries out "announcePublishedUpdate" or "openVerifiedUpdate" on the plugin's executor and posts
 * the reply on the main thread; a failed check of a downloaded package replies an error naming it.
 */
package core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;

import app.bridge.PluginState;

import channel.NativeCall;

import com.tradingjournal.trading_journal.MainActivity;

import common.ResultCallback;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Map;

import update.UpdateChecker;

/**
 * Runs one plugin call off the main thread; state supplies the activity, and result is answered on
 * the main thread through reply.
 */
public final class CallTask implements Runnable {
    public final int kind;
    public final PluginState state;
    public final NativeCall call;
    public final ResultCallback result;

    public CallTask(PluginState state, NativeCall call, ResultCallback result, int kind) {
        this.state = state;
        this.call = call;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MainActivity activity = this.state.activity;
        Map args = (Map) this.call.arguments;
        try {
            // Any method name other than announcePublishedUpdate takes the package-opening path.
            if (this.call.method.equals("announcePublishedUpdate")) {
                // build may arrive as a number or a string: 8 and "8" both become 8L through
                // String.valueOf, while a missing build becomes "null", whose parse failure is
                // caught below.
                reply(null, null, announce(activity, Long.parseLong(String.valueOf(args.get("build"))), args.get("version")));
            } else {
                String refusal = openVerified(activity, (String) args.get("path"), (String) args.get("sha256"));
                // A null refusal means the package was handed to the installer and replies
                // success(true); otherwise the refusal word, such as "digest", becomes the error
                // code.
                reply(refusal, "Update refused: " + refusal, true);
            }
        } catch (Exception e) {
            // Every exception thrown above, including a failed parse or missing package info,
            // replies the code "update" with the exception text.
            reply("update", e.toString(), null);
        }
    }

    /**
     * Posts to the main thread so the result is answered there; a null code selects success, any
     * other code selects error with no details.
     */
    private void reply(String code, String message, Object value) {
        this.state.activity.runOnUiThread(() -> {
            if (code == null) {
                this.result.success(value);
            } else {
                this.result.error(code, message, null);
            }
        });
    }

    private static boolean announce(MainActivity activity, long build, Object version) throws Exception {
        // Requires a build strictly above the installed version code and alerts allowed: with
        // build 7 installed, build 7 returns false and build 8 posts.
        if (build <= UpdateChecker.versionCodeOf(UpdateChecker.packageInfoOf(activity)) || !UpdateChecker.alertStatus(activity)) {
            return false;
        }
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // The channel must exist before notify; creating it on every call keeps a fresh install
        // working, and recreating an existing id does not duplicate it.
        manager.createNotificationChannel(new NotificationChannel("updates", "Updates", NotificationManager.IMPORTANCE_DEFAULT));
        // The fixed id 1 makes a later announcement replace the earlier notification.
        manager.notify(1, new Notification.Builder(activity, "updates")
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle("Update available")
                .setContentText("Version " + version + " (build " + build + ") is published")
                .build());
        return true;
    }

    /**
     * Returns null once the package has been committed, or the word of the first failing check;
     * readability comes first, then the digest, the package name and the signing certificate.
     */
    private static String openVerified(MainActivity activity, String path, String sha256) throws Exception {
        File file = new File(path);
        if (!file.canRead()) {
            return "unreadable";
        }
        // The whole file is held in memory; these same bytes are hashed and later written to the
        // session, so what is installed is what was checked.
        byte[] bytes = Files.readAllBytes(file.toPath());
        if (!UpdateChecker.sha256Hex(bytes).equals(sha256)) {
            return "digest";
        }
        PackageManager manager = activity.getPackageManager();
        PackageInfo archive = manager.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        // A file the package manager cannot parse gives null and is refused as "package", just
        // like one for another application id.
        if (archive == null || !activity.getPackageName().equals(archive.packageName)) {
            return "package";
        }
        // Only the first signature of each side is compared.
        if (!UpdateChecker.certificateSha256Of(archive).equals(UpdateChecker.certificateSha256Of(UpdateChecker.packageInfoOf(activity)))) {
            return "certificate";
        }
        PackageInstaller installer = manager.getPackageInstaller();
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        try (PackageInstaller.Session session = installer.openSession(installer.createSession(params))) {
            try (OutputStream out = session.openWrite("update.apk", 0, bytes.length)) {
                out.write(bytes);
                // fsync before the stream closes makes the written bytes durable before commit.
                session.fsync(out);
            }
            Intent status = new Intent(activity.getPackageName() + ".UPDATE_STATUS").setPackage(activity.getPackageName());
            // commit only starts installation; its outcome arrives later as a broadcast of the
            // package's UPDATE_STATUS action, so the true reply means committed, not installed.
            session.commit(PendingIntent.getBroadcast(activity, 0, status, PendingIntent.FLAG_MUTABLE).getIntentSender());
        }
        return null;
    }
}
