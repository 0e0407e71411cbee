/*
 * Reads this app's version code and certificate digest, and whether it may post notifications.
 */
package update;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.bridge.HexByteMapper;

import java.security.MessageDigest;

public final class UpdateChecker {
    public final int kind;

    public UpdateChecker(int kind) {
        this.kind = kind;
    }

    public static PackageInfo packageInfoOf(Context context) throws PackageManager.NameNotFoundException {
        // GET_SIGNATURES fills signatures, which certificateSha256Of reads; an unknown package
        // name throws NameNotFoundException.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
    }

    public static long versionCodeOf(PackageInfo info) {
        return info.getLongVersionCode();
    }

    public static String certificateSha256Of(PackageInfo info) throws Exception {
        // Digests only the first signature's bytes; the shown callers compare the result by exact
        // string equality.
        return sha256Hex(info.signatures[0].toByteArray());
    }

    public static String sha256Hex(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
            // Each of the 32 digest bytes is formatted separately and appended in order.
            hex.append(HexByteMapper.kindZeroFormatter.invoke(b));
        }
        return hex.toString();
    }

    public static boolean alertStatus(Context context) {
        // Before API 33 there is no runtime notification permission, so only the app-level
        // notification switch decides; from 33 both the granted permission and that switch are
        // needed.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED)
                && context.getSystemService(NotificationManager.class).areNotificationsEnabled();
    }
}
