/*
 * Stand-in for the Flutter engine's method-call result: one reply to the Dart side.
 */
package common;

public interface ResultCallback {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
