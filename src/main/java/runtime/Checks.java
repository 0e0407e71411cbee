/*
 * Null checks and a null-safe equality.
 */
package runtime;

import java.util.Objects;

public final class Checks {
    /**
     * Throws a NullPointerException whose message is the given name, so the failing parameter is
     * identified.
     */
    public static void checkParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
    }

    public static void checkNotNull(Object value) {
        Objects.requireNonNull(value);
    }

    /**
     * True when both are null; otherwise uses first's equals.
     */
    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
