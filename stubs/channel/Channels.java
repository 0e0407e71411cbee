/*
 * Stand-in for the Flutter engine's method channels: the activity registers a handler under a
 * channel name, and the Dart side's stand-in sends a call to that name.
 */
package channel;

import common.ResultCallback;

import java.util.HashMap;

public final class Channels {
    private static final HashMap<String, CallHandler> handlers = new HashMap<>();

    public static void register(String name, CallHandler handler) {
        handlers.put(name, handler);
    }

    public static void send(String name, NativeCall call, ResultCallback result) {
        handlers.get(name).onMethodCall(call, result);
    }
}
