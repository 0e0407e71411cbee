/*
 * Stand-in for the Flutter engine's method-call handler type: answers one call from the Dart side.
 */
package channel;

import common.ResultCallback;

public interface CallHandler {
    void onMethodCall(NativeCall call, ResultCallback result);
}
