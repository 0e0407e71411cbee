/*
 * Log tags, cut to the 23 characters that Android allows.
 */
package jobs;

public final class LogTags {
    public static String tagFor(String name) {
        return name.length() <= 23 ? name : name.substring(0, 23);
    }
}
