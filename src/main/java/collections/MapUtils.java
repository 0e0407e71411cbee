/*
 * Map sizing and filling.
 */
package collections;

import java.util.Map;

import model.KeyValue;

public final class MapUtils {
    public static int capacityFor(int expectedSize) {
        // Divides by the default load factor and adds one: 6 gives 8 + 1 = 9, so six entries fit
        // without a resize.
        return (int) (expectedSize / 0.75f) + 1;
    }

    public static void putAll(Map map, KeyValue[] pairs) {
        for (KeyValue pair : pairs) {
            map.put(pair.first, pair.second);
        }
    }
}
